package NewFace;

/**
 * One student: the fields read from the XML file, plus the pay typed in before adding. Two
 * students are equal when their ids are, so re-adding a student replaces the earlier one.
 */
public class Student 
{
	private String id = null;
	private String name = null;
	private String poverty = null;
	private String card = null;
	private double money = 0;
	public Student()
	{
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getPoverty()
	{
		return poverty;
	}
	public void setPoverty(String poverty)
	{
		this.poverty = poverty;
	}
	public String getCard()
	{
		return card;
	}
	public void setCard(String card)
	{
		this.card = card;
	}
	public double getMoney()
	{
		return money;
	}
	public void setMoney(double money)
	{
		this.money = money;
	}
	public boolean equals(Object other)
	{
		if(!(other instanceof Student))
			return false;
		String otherId = ((Student)other).id;
		// A null id equals only another null id, so all students without an id count as one
		// student.
		return id == null ? otherId == null : id.equals(otherId);
	}
	public int hashCode()
	{
		// Keeps agreement with equals: a null id hashes to 0, and equal ids give equal hashes.
		return id == null ? 0 : id.hashCode();
	}
}
