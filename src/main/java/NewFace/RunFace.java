package NewFace;

import javax.swing.UIManager;

/**
 * Entry point; builds the window, then tries the system look and feel.
 */
public class RunFace 
{
	public static void main(String []arg)
	{
		Face face = new Face();
		try
		{
			// A failure here only keeps the default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			//不让程序崩溃
		}
		face.setTitle("学生信息录入");
		face.setVisible(true);
	}
}
