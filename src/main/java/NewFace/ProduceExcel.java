package NewFace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Writes one sheet: a header row, then one row per student with pay as a numeric cell.
 */
public class ProduceExcel
{
	private WritableWorkbook book = null;
	private WritableSheet sheet = null;
	private Student student = null;
	/**
	 * Creates the workbook file and a sheet at index 0; nothing is written to disk until
	 * startWrite.
	 */
	public ProduceExcel(File file,String name) throws IOException
	{
		book = Workbook.createWorkbook(file);
		sheet = book.createSheet(name, 0);
	}
	public void setLabel(String labelname[])
	{
		
	}
	public void startWrite(ArrayList <Student> array) throws RowsExceededException, WriteException, IOException 
	{
		// For an empty list only the empty sheet is written.
		if(!(array.isEmpty()))
		{	
			Label label = new Label(0,0,"学生姓名");
			sheet.addCell(label);
			label = new Label(1,0,"学生学号");
			sheet.addCell(label);
			label = new Label(2,0,"学生是否是贫困生");
			sheet.addCell(label);
			// Columns are name, id, poverty, card, pay at indexes 0 to 4; pay is added before card
			// but the column order holds.
			label = new Label(4,0,"工资");
			sheet.addCell(label);
			label = new Label(3,0,"工商卡号");
			sheet.addCell(label);
			int row = 1;
			Iterator <Student> ite = array.iterator();
			while(ite.hasNext())
			{
				student = ite.next();
				jxl.write.Number number = new jxl.write.Number(4,row,student.getMoney());
				sheet.addCell(number);
				Label label1 = new Label(0,row,student.getName());
				sheet.addCell(label1);
				label1 = new Label(1,row,student.getId());
				sheet.addCell(label1);
				label1 = new Label(2,row,student.getPoverty());
				sheet.addCell(label1);
				label1 = new Label(3,row,student.getCard());
				sheet.addCell(label1);
				row++;
			}
			array = null;
		}
		// Writing and closing happen only here, so each instance can export once.
		book.write();
		book.close();
	}
}
