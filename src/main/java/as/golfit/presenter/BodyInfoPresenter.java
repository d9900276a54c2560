/*
 * Backs the body-profile and target screens. It reads sex, unit, height, weight and a body record
 * from MeasureManager, lets the user edit them in AlertDialogs and sends the changes back to the
 * device. Height and weight are held in the unit named by unitSystem and are converted on load, on
 * a unit change and on save. Several dialog listeners are separate classes in this package that
 * write straight into this object's package-private fields and push display text to the view
 * through numbered UpdateView slots. Each send first shows the sending dialog, which
 * SendResultCallback replaces with the result.
 */
package as.golfit.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.dbentity.BodyRecord;
import as.golfit.sync.MeasureManager;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.presentview.PresentCbToView;
import com.blelibrary.data.GoalData;
import com.blelibrary.data.ProfileData;

public class BodyInfoPresenter {
    /**
     * Labels for the choice dialog being built; showSexDialog and showUnitDialog replace them
     * before each showChoiceDialog call.
     */
    private String[] choiceItems;
    Context context;
    float height;
    /**
     * Controls height formatting: two decimals with "%.2f" when true, otherwise rounded to a whole
     * number. It starts true and nothing in this class changes it.
     */
    boolean decimalMode = true;

    MeasureManager measureManager;

    /**
     * Working copies of the normal, low and high targets. The editTarget methods and
     * getRecordTexts reload them from the body record, and saveTargets sends them.
     */
    private int valueOne = 0;
    private int valueTwo = 0;
    private int valueThree = 0;
    /**
     * Selects which target the shared fieldListener writes (0, 1 or 2); applyEditedValue also uses
     * it as the view slot.
     */
    private int editMode = 0;

    PresentCbToView viewCallback;
    MyProgressdialog progressDialog;

    /**
     * Field initializers run before the constructor body, so this callback and profileData already
     * exist when the constructor hands the callback to MeasureManager and calls loadFromDevice.
     */
    private PS_SynBleResult syncCallback = new SendResultCallback(this);

    /**
     * Holds the sex chosen locally until saveMeasurements sends it. loadFromDevice also sets its
     * height, but saveMeasurements sends the height field instead.
     */
    ProfileData profileData = new ProfileData();

    public void setViewCallback(PresentCbToView viewCallback) {
        this.viewCallback = viewCallback;
    }

    public BodyInfoPresenter(Context context, PresentGetBleService bleService) {
        this.context = context;
        measureManager = new MeasureManager(this.context, bleService, syncCallback);
        this.progressDialog = new MyProgressdialog(this.context);
        // Fills unitSystem, weight and height so the text getters work right after construction.
        loadFromDevice();
    }

    public void release(){
        if(measureManager != null) {
            measureManager.release();
        }
    }

    /**
     * Reads sex from MeasureManager again on each call, which overwrites any sex picked in the sex
     * dialog but not yet saved; 0 maps to the male label and any other value to the female label.
     */
    public String getSexText() {
        profileData.sex = (byte) measureManager.getSex();
        if (profileData.sex == 0) {
            return context.getString(R.string.set_male);
        } else
            return context.getString(R.string.set_female);
    }

    /**
     * Formats the height field in the current unit. With decimalMode, 180 gives "180.00" plus the
     * cm label, and 5.5 with unit 1 gives "5.50" plus the inch label. String.format uses the
     * default locale, so the decimal mark follows it.
     */
    public String getHeightText() {
        String proprotional = null;
        int cHeight = Math.round(height);
        if (decimalMode) {
            proprotional = String.format("%.2f", height);
        } else {
            proprotional = "" + cHeight;
        }
        if (unitSystem == 0) {
            return proprotional + " "
                    + context.getString(R.string.set_cm);
        } else {
            return proprotional + " "
                    + context.getString(R.string.set_inch);
        }
    }

    public String getUnitText() {
        if (unitSystem == 0) {
            return "Metric";
        } else
            return "Imperial";
    }

    /**
     * Metric weight is truncated and imperial weight is rounded, so 70.6 kg shows "70" but 154.6
     * lb shows "155".
     */
    public String getWeightText() {
        int proprotional = (int) weight;
        if (unitSystem == 0) {
            return proprotional + " "
                    + context.getString(R.string.set_kg);
        } else {
            proprotional = Math.round(weight);
            return proprotional
                    + " "
                    + context.getString(R.string.set_lb);
        }
    }

    /**
     * Values from MeasureManager are treated as metric and converted in place for unit 1, so 180
     * and 70 become about 5.91 and 154.32. profileData.height keeps the unconverted value.
     */
    public void loadFromDevice() {
        unitSystem = measureManager.getUnit();
        weight = measureManager.getWeight();
        height = this.profileData.height = measureManager.getHeight();
        if (unitSystem == 1) {
            weight = weight * 2.2046225f;
            height = height * 0.0328084f;
        }
    }

    /**
     * The height and weight fields hold values in this unit. UnitChoiceListener converts them when
     * the unit changes, and saveMeasurements converts height back before sending.
     */
    int unitSystem = 0;// 0 公制 1英制

    /**
     * State shared by the choice dialog: pendingChoice is the checked index, and pendingKey tells
     * UnitChoiceListener whether the dialog is "sex" or "heightuint".
     */
    int pendingChoice = 0;
    String pendingKey = "sex";

    /**
     * Starts from the profile's sex so the current value appears checked; the OK button applies
     * the choice through UnitChoiceListener.
     */
    public void showSexDialog() {
        pendingChoice = profileData.sex;
        pendingKey = "sex";
        choiceItems = new String[] { context.getString(R.string.set_male),context.getString(R.string.set_female)};
        showChoiceDialog(context.getString(R.string.set_sex));
    }

    /**
     * This dialog carries the height title, but its choice switches the unit system for both
     * height and weight.
     */
    public void showUnitDialog() {
        pendingChoice = unitSystem;
        pendingKey = "heightuint";
        choiceItems = new String[] {"Metric", "Imperial"  };

        showChoiceDialog(context.getString(R.string.set_height));
    }

    /**
     * Tapping an item only records it in pendingChoice. Nothing changes until the positive button
     * runs UnitChoiceListener, and cancel discards the pick.
     */
    private void showChoiceDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(choiceItems, pendingChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingChoice = which;
                    }
                });
        builder.setPositiveButton(context.getString(R.string.comm_yes),
                new UnitChoiceListener(this));
        builder.setNegativeButton(context.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * Accepts whole numbers only; Integer.parseInt throws NumberFormatException on empty or
     * decimal text such as "5.5".
     */
    void setHeightFromText(String tem) {
        height = Integer.parseInt(tem);
    }

    /**
     * The EditText of the most recent showNumberDialog. firstValueListener, fieldListener,
     * CountInputListener and HeightValueListener read it at click time, so they only see the
     * newest number dialog.
     */
    EditText inputField = null;

    private DialogInterface.OnClickListener heightValueListener = new HeightValueListener(this);

    public void showHeightDialog() {
        buildHeightDialog();
    }

    /**
     * Builds a one-field number dialog prefilled with the value truncated to an int (5.9 shows
     * "5"), with the cursor at the end; the caller's listener decides what OK does.
     */
    private void showNumberDialog(float height_g, String title,
                                  DialogInterface.OnClickListener listener) {
        inputField = new EditText(context);
        int cHeight = (int) height_g;
        String proprotional = cHeight + "";
        inputField.setText(proprotional);
        inputField.setSelection(inputField.getText().toString().length());
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(inputField);
        builder.setPositiveButton(context.getString(R.string.comm_yes),
                listener);

        builder.setNegativeButton(context.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * Weight in the current unit, kg for unit 0 and lb for unit 1; a value of zero makes
     * saveMeasurements fall back to the device value.
     */
    float weight = 0;

    public void showWeightDialog() {
        buildWeightDialog();
    }

    /**
     * Splits the weight across the two fields of dialog_editweight, so 70.25 gives "70" and "25".
     * The fraction is padded to two digits, so 70.05 shows "05", and WeightInputListener rebuilds
     * the value on OK.
     */
    private void buildWeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.dialog_editweight,
                null);
        final EditText proportionalView = textEntryView
                .findViewById(R.id.dialog_weight_proportional);
        int cHeight = (int) weight;
        proportionalView.setText(cHeight + "");
        proportionalView.setSelection(proportionalView.getText().toString().length());// 文本选态

        final EditText smallView = textEntryView
                .findViewById(R.id.dialog_weight_small);
        int small = (int) ((weight - (int) weight) * 100);
        smallView.setText(String.format("%02d", small));
        smallView.setSelection(smallView.getText().toString().length());
        builder.setTitle(context.getString(R.string.set_weight));
        builder.setView(textEntryView);
        builder.setPositiveButton(context.getString(R.string.comm_yes),
                new WeightInputListener(this, textEntryView));
        builder.setNegativeButton(context.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    // Height is entered as a whole part and a two-digit fractional part
    private void buildHeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.dialog_editweight,
                null);
        final EditText footView = textEntryView
                .findViewById(R.id.dialog_weight_proportional);
        int footInt = (int) (height);
        footView.setText(footInt + "");
        footView.setSelection(footView.getText().toString().length());// 文本选态

        final EditText inchView = textEntryView
                .findViewById(R.id.dialog_weight_small);
        // Gets the hundredths digits by subtraction, so 5.5 gives 550 - 500 = 50.
        // HeightInchesListener reads the same two weight-layout fields back.
        int inch = (int) (height * 100) - (int) (height) * 100;
        inchView.setText(String.format("%02d", inch));
        inchView.setSelection(inchView.getText().toString().length());
        builder.setTitle(context.getString(R.string.set_height));
        builder.setView(textEntryView);
        builder.setPositiveButton(context.getString(R.string.comm_yes),
                new HeightInchesListener(this, textEntryView));
        builder.setNegativeButton(context.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    /**
     * Builds a new ProfileData for the device. For unit 1 the height is converted back by 30.48
     * and truncated, so 5.5 is sent as 167, while a metric height is only truncated. Sex falls
     * back to the device value when negative, and weight is sent truncated in the current unit.
     */
    public void saveMeasurements() {
        View_sending();
        ProfileData tem = new ProfileData();
        if (profileData.sex < 0) {
            profileData.sex = (byte) measureManager.getSex();
        }
        tem.sex = profileData.sex;
        if (unitSystem == 1) {
            float height_g = height*30.48f;
            tem.height = (int)height_g;
        } else {
            tem.height = (int) height;
        }
        tem.unit = unitSystem;
        // A zero weight is replaced by MeasureManager.getWeight() as returned, with no unit
        // conversion applied here.
        if (weight == 0) {
            weight = measureManager.getWeight();
        }
        tem.weight = (int) weight;
        measureManager.sendProfile(tem);
    }

    /**
     * Both number dialogs prefill with the last value entered, starting at 0; CountInputListener
     * and firstValueListener handle their OK buttons.
     */
    public void showSecondValueDialog() {
        showNumberDialog(secondInputValue,
                context.getString(R.string.his_run), secondValueListener);
    }

    public void showFirstValueDialog() {
        showNumberDialog(firstInputValue,
                context.getString(R.string.his_step), firstValueListener);

    }

    /**
     * Maps each string resource id in the array to display text at the same index, using one body
     * record fetched up front; an id without a case leaves null in its slot.
     */
    public String[] getDetailTexts(int[] array) {
        String[] result = new String[array.length];
        BodyRecord bodyRecord = measureManager.getBodyRecord();
        for (int i = 0; i < array.length; i++) {
            switch (array[i]) {
                case R.string.his_step:
                    result[i] = bodyRecord.getStepValue() + " S";
                    break;
                case R.string.his_run:
                    result[i] = bodyRecord.getRunValue() + " S";
                    break;
                // Joins the normal target, the low value and the high value with "/", and picks
                // the last unit label by whether the activity level is 1.
                case R.string.his_heartrate:
                    int rest = bodyRecord.getNormalTarget();
                    result[i] = rest + context.getString(R.string.set_bpm)
                            + "/";
                    rest = bodyRecord.getLowHeartRate();
                    result[i] += rest + context.getString(R.string.set_count)
                            + "/";
                    if (bodyRecord.getActivityLevel() == 1) {
                        rest = bodyRecord.getHighHeartRate();
                        result[i] += rest
                                + context.getString(R.string.set_countminter);
                    } else
                        result[i] += bodyRecord.getHighHeartRate()
                                + context.getString(R.string.set_countminter2);
                    break;
                case R.string.set_goal:
                    if (bodyRecord.getGoalCode() == 0) {
                        result[i] = context.getString(R.string.set_steps);
                    } else {
                        result[i] = context.getString(R.string.set_kcal);
                    }
                    break;
                case R.string.his_level:
                    if (bodyRecord.getActivityLevel() == 0) {
                        result[i] = context
                                .getString(R.string.his_youlevelnormal);
                    } else {
                        result[i] = context
                                .getString(R.string.set_countminter);
                    }
                    break;
                case R.string.set_age:
                    if (bodyRecord.getAgeCode() == 0) {
                        result[i] = context.getString(R.string.set_gender02);
                    } else {
                        result[i] = context.getString(R.string.set_gender01);
                    }
                    break;
                // Builds "M/" or "F/", then the height with its unit label and "/", then the
                // rounded weight with its unit label. The record's unit 1 selects the imperial
                // conversion.
                case R.string.his_test_desribe:
                    // The locals weight and height shadow the presenter's fields, so this case
                    // reads only the record. For sex 0, height 180, unit 0, weight 70 and
                    // decimalMode on, it builds "M/180.00" plus the cm label and "/", then "70"
                    // plus the kg label; for unit 1 a weight of 70 shows as 154.
                    String highit = "";
                    String weight = "";
                    if (bodyRecord.getSex() == 0) {
                        weight = "M/";
                    } else
                        weight = "F/";
                    int height = bodyRecord.getHeight();
                    if (bodyRecord.unit == 1) {
                        float height_g = height * 0.0328084f;
                        int cHeight = Math.round(height_g);
                        String proprotional;
                        if (decimalMode) {
                            proprotional = String.format("%.2f", height_g);
                        } else
                            proprotional = "" + cHeight;
                        highit = proprotional
                                + context.getString(R.string.set_inch) + "/";
                    } else {
                        String proprotional;
                        if (decimalMode) {
                            proprotional = String.format("%.2f", (float) height);
                        } else
                            proprotional = "" + height;
                        highit = proprotional
                                + context.getString(R.string.set_cm) + "/";
                    }
                    weight += highit;
                    float tem = bodyRecord.getWeight();
                    int cHeight = Math.round(tem);
                    Log.v("temtest", "wei " + tem + " tem:");
                    if (bodyRecord.unit == 1) {
                        tem = tem * 2.2046225f;
                        cHeight = Math.round(tem);
                        weight += cHeight
                                + context.getString(R.string.set_lb);
                    } else
                        weight += cHeight
                                + context.getString(R.string.set_kg);
                    result[i] = weight;
                    break;
            }
        }
        return result;
    }

    /**
     * Last value entered in the first number dialog; it seeds that dialog next time and is kept
     * even when it is zero.
     */
    int firstInputValue = 0;

    /**
     * Empty text is ignored. A value of zero is stored but not sent.
     */
    private DialogInterface.OnClickListener firstValueListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String tem = inputField.getText().toString();
            if (tem.length() == 0)
                return;
            // Text that is not an integer makes Integer.valueOf throw NumberFormatException.
            firstInputValue = Integer.valueOf(tem);
            if (firstInputValue != 0) {
                View_sending();
                measureManager.sendAgeCode(firstInputValue);
            }
        }
    };

    /**
     * Shared OK handler for the three target dialogs. It ignores empty text and stores the value
     * through applyEditedValue according to editMode, without sending; saveTargets sends later.
     */
    private DialogInterface.OnClickListener fieldListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String tem = inputField.getText().toString();
            if (tem.length() == 0)
                return;
            applyEditedValue(tem);
        }
    };

    int secondInputValue = 0;

    private DialogInterface.OnClickListener secondValueListener = new CountInputListener(this);

    /**
     * The get/send pairs cover age code, activity level and goal code. Each getter reads a fresh
     * body record, and each send shows the sending dialog and passes the option through unchanged.
     */
    public int getAgeCode() {
        return measureManager.getBodyRecord().getAgeCode();
    }

    public void sendFirstOption(int option) {
        View_sending();
        measureManager.sendAgeCode(option);
    }

    public int getActivityLevel() {
        return measureManager.getBodyRecord().getActivityLevel();
    }

    public void sendSecondOption(int option) {
        View_sending();
        measureManager.sendActivityLevel(option);
    }

    public int getGoalCode() {
        return measureManager.getBodyRecord().getGoalCode();
    }

    public void sendThirdOption(int option) {
        View_sending();
        measureManager.sendGoalCode(option);
    }

    public void requestSync() {
        View_sending();
        measureManager.syncAll();
    }

    /**
     * Sends the three working targets, with the low and high values multiplied by 1000 and the
     * normal target unchanged; valueTwo 5 and valueThree 8 give lowTarget 5000 and highTarget
     * 8000.
     */
    public void saveTargets() {
        View_sending();
        GoalData tem = new GoalData();
        tem.normalTarget = valueOne;
        measureManager.getBodyRecord();
        tem.highTarget = valueThree * 1000;
        tem.lowTarget = valueTwo * 1000;
        measureManager.sendGoal(tem);
    }

    /**
     * Each editTarget method loads the current record value into its working field and sets
     * editMode so fieldListener routes the answer, then opens the number dialog.
     */
    public void editTargetOne() {
        editMode = 0;
        valueOne = measureManager.getBodyRecord().getNormalTarget();
        showNumberDialog(valueOne, context.getString(R.string.his_normaltarget),
                fieldListener);
    }

    public void editTargetTwo() {
        editMode = 1;
        valueTwo = measureManager.getBodyRecord().getLowHeartRate();
        showNumberDialog(valueTwo,
                context.getString(R.string.his_heartrateless), fieldListener);
    }

    public void editTargetThree() {
        editMode = 2;
        BodyRecord bodyRecord = measureManager.getBodyRecord();
        valueThree = bodyRecord.getHighHeartRate();
        String goalTitle = context.getString(R.string.his_highhearRate);
        int level = bodyRecord.getActivityLevel();
        if (level == 1) {
        }
        showNumberDialog(valueThree, goalTitle, fieldListener);
    }

    /**
     * Parses the accepted text into the target chosen by editMode and shows it in the view slot of
     * the same index; in mode 1 the text "60" sets valueTwo to 60 and shows "60" plus the count
     * label.
     */
    private void applyEditedValue(String value) {
        if (editMode == 0) {
            valueOne = Integer.parseInt(value);
            viewCallback.UpdateView(editMode, value + " " + context.getString(R.string.set_bpm));
        } else if (editMode == 1) {
            valueTwo = Integer.parseInt(value);
            viewCallback.UpdateView(editMode, value + context.getString(R.string.set_count));
        } else if (editMode == 2) {
            valueThree = Integer.parseInt(value);
            int level = measureManager.getBodyRecord().getActivityLevel();
            if (level == 1) {
                viewCallback.UpdateView(editMode, value + context.getString(R.string.set_countminter));
            } else {
                viewCallback.UpdateView(editMode, value + context.getString(R.string.set_countminter2));
            }
        }
    }

    /**
     * Builds target texts for the ustep, udis and ucal tags and also refreshes valueOne, valueTwo
     * and valueThree from the record. A later saveTargets therefore sends the record values unless
     * they were edited, and unmatched tags give null.
     */
    public String[] getRecordTexts(int[] tags) {
        String[] result = new String[tags.length];
        BodyRecord bodyRecord = measureManager.getBodyRecord();
        for (int i = 0; i < tags.length; i++) {
            switch (tags[i]) {
                case R.string.ustep:
                    valueOne = bodyRecord.getNormalTarget();
                    result[i] = bodyRecord.getNormalTarget() + context.getString(R.string.set_bpm);
                    break;
                case R.string.udis:
                    valueTwo = bodyRecord.getLowHeartRate();
                    result[i] = bodyRecord.getLowHeartRate() + context.getString(R.string.set_count);
                    break;
                case R.string.ucal:
                    valueThree = bodyRecord.getHighHeartRate();
                    int level = bodyRecord.getActivityLevel();
                    if (level == 1) {
                        valueThree = bodyRecord.getHighHeartRate();
                        result[i] = valueThree + context.getString(R.string.set_countminter);
                    } else {
                        result[i] = valueThree + context.getString(R.string.set_countminter2);
                    }
                    break;
            }
        }
        return result;
    }

    private int spareIndex = 0;

    /**
     * Shows the sending progress dialog; SendResultCallback reports the outcome on the same
     * dialog object.
     */
    private void View_sending() {
        progressDialog.ShowProgressDiag(context
                .getString(R.string.ble_sending));
    }
}
