package NewFace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Parses the bottom text area back into students, one per line, in the format the add handler
 * writes.
 */
public class ReadText 
{
	private String save = null;
	private String message[] = null;
	private String id = null;
	private String name = null;
	private String card = null;
	private String money = null;
	private String poverty = null;
	private Student student = null;
	private String text = null;
	private ArrayList <Student> array = null;
	public ReadText(String text)
	{
		this.text = text;
	}
	/**
	 * Each line must contain the five labels in order; a line missing one throws an index error,
	 * and an unparsable pay throws a number format error.
	 */
	public void read()
	{
		array = new ArrayList <Student> ();
		Iterator <String> ite = Arrays.asList(text.split("\n")).iterator();
		while(ite.hasNext())
		{
			student = new Student();
			save = ite.next();
			// Splits once, on the last character of the name label; a name may contain that
			// character.
			message = save.split("名", 2);
			message = message[1].split("学号");//获取姓名
			// The full-width colon is turned into a space and trimmed away.
			name = message[0].replaceAll("：", " ").trim();
			message = message[1].split("是否是贫困生");
			id = message[0].replaceAll("：", " ").trim();
			message = message[1].split("工商卡号");
			poverty = message[0].replaceAll("：", " ").trim();
			message = message[1].split("工资");
			card = message[0].replaceAll("：", " ").trim();
			money = message[1].replaceAll("：", " ").trim();
			student.setCard(card);
			student.setId(id);
			student.setMoney(Double.parseDouble(money));
			student.setName(name);
			student.setPoverty(poverty);
			array.add(student);
			student = null;
		}
	}
	public ArrayList <Student> returnArray()
	{
		return this.array;
	}
}
