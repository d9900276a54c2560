// Stand-in for the as.baselibray bean library: one row of the activity summary list.
package as.baselibray.bean;

public class SummaryItem {
	public int iconRes;
	public String title;
	public String unit;
	public String value;

	public SummaryItem(int iconRes, String title, String unit, String value) {
		this.iconRes = iconRes;
		this.title = title;
		this.unit = unit;
		this.value = value;
	}
}
