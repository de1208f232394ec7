/*
 * GUI tests that drive the student pay window as a user would, through an AssertJ Swing robot.
 * Each test opens a fresh window, then loads the students.xml test resource through the file
 * chooser. It looks students up by id, edits the upper text area and adds them to the list below,
 * and exports that list to a jxl workbook in a temporary folder. Every dialog is matched by its
 * exact message and closed with OK. A file must be opened before a query will work, and a student
 * must be queried before an add succeeds.
 */
package NewFace;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.exception.WaitTimedOutError;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Drives the window that RunFace.main opens, as a user would, under a display.
 */
public class FaceTest
{
	/** Shown by the first add in each window. */
	private static final String NOTICE = "注意，最下方的文本区可以用来修改，\n但是要注意最好只修改需要改动的数据\n不破坏其结构,以后将不再提醒";
	/**
	 * Each test gets its own folder, removed afterwards, for exported workbooks and the refused
	 * input files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Robot robot;
	private FrameFixture window;

	@Before
	public void start()
	{
		// The robot is made before main runs, because a new AWT hierarchy only sees windows opened
		// after it and so ignores frames left by earlier tests.
		robot = BasicRobot.robotWithNewAwtHierarchy();
		// Swing components must be built on the event dispatch thread, so main is run there.
		GuiActionRunner.execute(() -> RunFace.main(new String[0]));
		// Matching on the title and on being shown keeps any other Face instance from being
		// picked.
		window = WindowFinder.findFrame(new GenericTypeMatcher<Face>(Face.class)
		{
			protected boolean isMatching(Face face)
			{
				return "学生信息录入".equals(face.getTitle()) && face.isShowing();
			}
		}).using(robot);
	}

	@After
	public void stop()
	{
		// This releases the mouse and keyboard and disposes the windows this robot saw, so the
		// next test starts clean.
		robot.cleanUp();
	}

	@Test
	public void openLoadsTheFile() throws Exception
	{
		// open already checks the success dialog, so no other assertion is needed.
		open(students());
	}

	@Test
	public void queryShowsTheStudent() throws Exception
	{
		open(students());
		query("1001");
		// The pay reads 0.0 because a student's money starts at 0 and is shown as a double.
		assertThat(area(true).text()).contains("学生姓名：张三", "学号：1001", "工商卡号：6222001", "工资：0.0");
	}

	@Test
	public void enterInTheIdFieldShowsTheStudent() throws Exception
	{
		open(students());
		enter("1002");
		assertThat(area(true).text()).contains("学生姓名：李四", "学号：1002");
	}

	@Test
	public void addPutsTheLineBelowAndReaddingReplacesIt() throws Exception
	{
		open(students());
		query("1001");
		editAndAdd("6222009", "500");
		assertThat(area(false).text()).isEqualTo(
			"姓名：张三    学号：1001    是否是贫困生：是    工商卡号：6222009    工资：500.0\n");
		query("1002");
		editAndAdd("无", "300");
		// Re-adding 1001 moves its line below 1002 instead of keeping its first place, and the
		// exact order asserted below depends on that.
		query("1001");
		editAndAdd("6222010", "600");
		assertThat(area(false).text().split("\n")).containsExactly(
			"姓名：李四    学号：1002    是否是贫困生：否    工商卡号：无    工资：300.0",
			"姓名：张三    学号：1001    是否是贫困生：是    工商卡号：6222010    工资：600.0");
	}

	@Test
	public void exportWritesTheWorkbook() throws Exception
	{
		open(students());
		query("1001");
		editAndAdd("6222009", "500");
		query("1002");
		editAndAdd("无", "300");
		File out = new File(tmp.getRoot(), "pay.excel");
		// Cancelling the sheet name dialog must leave no file behind.
		export(out).cancelButton().click();
		assertThat(out).doesNotExist();
		JOptionPaneFixture pane = export(out);
		pane.textBox().setText("工资表");
		pane.okButton().click();
		dismiss("ok 完成了");
		Workbook book = Workbook.getWorkbook(out);
		Sheet sheet = book.getSheet("工资表");
		// One header row plus the two added students gives three rows.
		assertThat(sheet.getRows()).isEqualTo(3);
		assertThat(sheet.getRow(0)).extracting(c -> c.getContents())
			.containsExactly("学生姓名", "学生学号", "学生是否是贫困生", "工商卡号", "工资");
		assertThat(sheet.getRow(1)).extracting(c -> c.getContents())
			.containsExactly("张三", "1001", "是", "6222009", "500");
		// The pay is stored as a numeric cell, and the cell contents read 300.
		assertThat(sheet.getCell(4, 2).getType()).isEqualTo(CellType.NUMBER);
		assertThat(sheet.getCell(4, 2).getContents()).isEqualTo("300");
		book.close();
	}

	@Test
	public void aboutShowsTheContactDialog()
	{
		window.menuItemWithPath("帮助（H）", " 关于（A）").click();
		dismiss("请联系设计者,QQ号：0000000000\n");
	}

	@Test
	public void openRefusesOtherFilesAndFilesWithNoStudent() throws Exception
	{
		// After each refused file, a query must again say that no file is open, so a failed open
		// loads nothing.
		choose(tmp.newFile("students.txt"));
		dismiss("必须是xml文件超链接不行");
		query("1001");
		dismiss("请先打开一个xml文件");
		File empty = tmp.newFile("empty.xml");
		Files.write(empty.toPath(), "<students></students>".getBytes(StandardCharsets.UTF_8));
		choose(empty);
		dismiss("打开的文件无法读取");
		query("1001");
		dismiss("请先打开一个xml文件");
		Files.write(empty.toPath(), "<students><student>".getBytes(StandardCharsets.UTF_8));
		choose(empty);
		dismiss("出问题了");
		query("1001");
		dismiss("请先打开一个xml文件");
	}

	@Test
	public void queryNeedsAnOpenFileAnIdAndAKnownId() throws Exception
	{
		query("1001");
		dismiss("请先打开一个xml文件");
		open(students());
		query("");
		dismiss("请输入你想搜索的学生学号");
		query("1001");
		// After the unknown-id message is closed, the check that follows requires that Enter
		// brought up just that one dialog.
		enter("9999");
		dismiss("没有这个学生，请重新输入");
		assertNoDialog();
		// The first add in a window always shows the notice first, even when the add is then
		// refused.
		window.button(JButtonMatcher.withText("添加")).click();
		dismiss(NOTICE);
		dismiss("请先查找你想添加信息的学生");
	}

	@Test
	public void addRefusesASpacedCardAndCancelStopsALargePay() throws Exception
	{
		open(students());
		query("1001");
		area(true).setText(area(true).text().replace("6222001", "6222 001"));
		window.button(JButtonMatcher.withText("添加")).click();
		dismiss(NOTICE);
		dismiss("输入错误,数字间不允许带有特殊字符包括空格");
		area(true).setText(area(true).text().replace("6222 001", "6222001").replace("工资：0.0", "工资：1000"));
		window.button(JButtonMatcher.withText("添加")).click();
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().using(robot);
		pane.requireMessage("你输入的金额大于1000，请保证这是正确的，\n如果是的话，请单击确定，在最下面的文本区域中添加将不再提醒这个");
		pane.cancelButton().click();
		assertThat(area(false).text()).isEmpty();
	}

	private File students() throws Exception
	{
		// new File(URI) needs a file: URI, so the resource must sit in a directory and not inside
		// a jar.
		return new File(getClass().getResource("/students.xml").toURI());
	}

	private void choose(File file)
	{
		window.menuItemWithPath("文件（F）", "打开").click();
		JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().using(robot);
		chooser.selectFile(file);
		chooser.approve();
	}

	private void open(File file)
	{
		choose(file);
		dismiss("ok 可以输入了");
	}

	/** Saves to the given file and returns the sheet name dialog. */
	private JOptionPaneFixture export(File out)
	{
		window.button(JButtonMatcher.withText("生成表格")).click();
		JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().using(robot);
		// The directory is set explicitly so the workbook lands in the temporary folder.
		chooser.setCurrentDirectory(tmp.getRoot());
		chooser.fileNameTextBox().setText(out.getName());
		chooser.approve();
		return JOptionPaneFinder.findOptionPane().using(robot);
	}

	private void enter(String id)
	{
		idField().setText(id);
		idField().pressAndReleaseKeys(KeyEvent.VK_ENTER);
	}

	private void query(String id)
	{
		idField().setText(id);
		window.button(JButtonMatcher.withText("查询")).click();
	}

	/** Sets card and pay in the upper area as a user would type them, then adds. */
	private void editAndAdd(String card, String pay)
	{
		JTextComponentFixture upper = area(true);
		String text = upper.text();
		// Everything from the card label onward is replaced, so the card and pay must be the last
		// two lines. For example, card 6222009 and pay 500 turn the ending "工商卡号：6222001\n工资：0.0"
		// into "工商卡号：6222009\n工资：500".
		upper.setText(text.substring(0, text.indexOf("工商卡号：")) + "工商卡号：" + card + "\n工资：" + pay);
		window.button(JButtonMatcher.withText("添加")).click();
		// An empty lower area means no add has succeeded yet in this window, and only then is the
		// notice expected.
		if(area(false).text().isEmpty())
			dismiss(NOTICE);
	}

	private void dismiss(String message)
	{
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().using(robot);
		// The message must match exactly, so any change to a dialog text breaks these tests.
		pane.requireMessage(message);
		pane.okButton().click();
	}

	private void assertNoDialog()
	{
		try
		{
			// The test passes only if no dialog appears within one second.
			JOptionPaneFinder.findOptionPane().withTimeout(1000).using(robot);
		}
		catch(WaitTimedOutError expected)
		{
			return;
		}
		throw new AssertionError("a second dialog was shown");
	}

	private JTextComponentFixture idField()
	{
		return window.textBox(new GenericTypeMatcher<JTextField>(JTextField.class)
		{
			protected boolean isMatching(JTextField field)
			{
				// The showing text field is taken to be the id field, and the lookup fails if more
				// than one field is showing.
				return field.isShowing();
			}
		});
	}

	/** The upper (message) or lower (list) text area, told apart by their height on screen. */
	private JTextComponentFixture area(boolean upper)
	{
		List<JTextArea> areas = robot.finder().findAll(window.target(),
			new GenericTypeMatcher<JTextArea>(JTextArea.class)
			{
				protected boolean isMatching(JTextArea area)
				{
					return area.isShowing();
				}
			}).stream().map(c -> (JTextArea) c)
			.sorted(Comparator.comparingInt(c -> c.getLocationOnScreen().y)).collect(Collectors.toList());
		// If only one area is showing, both choices return that same area.
		return new JTextComponentFixture(robot, areas.get(upper ? 0 : areas.size() - 1));
	}
}
