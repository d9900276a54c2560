package as.golfit.dao.dbentity;

/**
 * A user's record: profile (sex 0 male, height in cm, weight in kg, unit 0 metric 1 imperial),
 * targets (steps, distance in km, calories in kcal), the band options and the notification switches.
 */
public class BodyRecord {
	public String userId;
	public int sex;
	public int height;
	public float weight;
	public int unit;
	public int normalTarget;
	public int lowHeartRate;
	public int highHeartRate;
	/** Options: screen direction, distance unit, time format (0 24-hour, 1 12-hour), run value. */
	public int ageCode;
	public int activityLevel;
	public int goalCode;
	public int runValue;
	public int stepValue;
	public boolean ptDevNotice;
	public boolean wallChatNotice;
	public boolean advNotice;
	public boolean posMsgNotice;

	public int getSex() {
		return sex;
	}

	public int getHeight() {
		return height;
	}

	public float getWeight() {
		return weight;
	}

	public int getNormalTarget() {
		return normalTarget;
	}

	public int getLowHeartRate() {
		return lowHeartRate;
	}

	public int getHighHeartRate() {
		return highHeartRate;
	}

	public int getAgeCode() {
		return ageCode;
	}

	public int getActivityLevel() {
		return activityLevel;
	}

	public int getGoalCode() {
		return goalCode;
	}

	public int getRunValue() {
		return runValue;
	}

	public int getStepValue() {
		return stepValue;
	}

	public boolean isPtDevNotice() {
		return ptDevNotice;
	}

	public void setPtDevNotice(boolean on) {
		ptDevNotice = on;
	}

	public boolean isWallChatNotice() {
		return wallChatNotice;
	}

	public void setWallChatNotice(boolean on) {
		wallChatNotice = on;
	}

	public boolean isAdvNotice() {
		return advNotice;
	}

	public void setAdvNotice(boolean on) {
		advNotice = on;
	}

	public boolean isPosMsgNotice() {
		return posMsgNotice;
	}

	public void setPosMsgNotice(boolean on) {
		posMsgNotice = on;
	}
}
