/*
 * Holds an fid and task_name pair, both empty at construction and after Reset.
 */
package pk.gov.valletia.oilandenergydepartment.model;

public class ClassSpinnerValues  {
	public String fid = "";
	public String task_name = "";

	public ClassSpinnerValues() {
	}

	public void Reset() 
	{
		fid = "";
		task_name = "";
	}




}
