package as.golfit.sync.record;

/** One hole of a golf round: par, score, points (score - par) and a note. */
public class GolfHoleSummary {
	public int par;
	public int score;
	public int points;
	public String detail;
}
