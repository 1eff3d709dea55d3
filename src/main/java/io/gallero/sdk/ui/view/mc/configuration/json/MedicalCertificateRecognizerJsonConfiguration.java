/*
 * Bean with a public no-argument constructor and getter/setter pairs, holding nullable fields so
 * that an absent JSON key stays null. It parcels itself as a single JSON string. writeToParcel
 * serializes the whole object with the Gson from GsonHelper, and CREATOR parses the string back
 * with a Gson prepared the same way. A field therefore survives parceling only if that Gson both
 * writes and reads it.
 */
package io.gallero.sdk.ui.view.mc.configuration.json;

import android.os.Parcel;
import android.os.Parcelable;

import io.gallero.sdk.ui.configuration.json.GsonHelper;
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode;

/**
 * The medical certificate screen's configuration as its JSON asset (MedicalCertificateScreen.json) spells it; a
 * null field is not set. It goes to the screen in its JSON form.
 */
public class MedicalCertificateRecognizerJsonConfiguration implements Parcelable {
    /**
     * Kept as the JSON string; the activity converts it with CameraModule.fromJson.
     */
    private String cameraModule;
    /**
     * Colours are strings here, and the activity converts them with toSdk before use; for example,
     * this one goes to the finder overlay.
     */
    private String cameraOverlayColor;
    private String cameraPreviewMode;
    private String cancelButtonTitle;
    private String enableCameraButtonTitle;
    private String enableCameraExplanationText;
    /**
     * The errorDialog fields are read by MedicalCertificateErrorDialog. The accent colour decides
     * whether the filled flag and the filled text colour take effect at all.
     */
    private String errorDialogAccentColor;
    private String errorDialogMessage;
    private String errorDialogOkButton;
    /**
     * Boolean wrapper that the dialog tests with == true, so null counts as not filled.
     */
    private Boolean errorDialogOkButtonFilled;
    private String errorDialogOkButtonFilledTextColor;
    private String errorDialogTitle;
    private String finderLineColor;
    /**
     * Given in dp; the activity multiplies it by the display density to get pixels.
     */
    private Double finderLineWidth;
    /**
     * Copied into the view model's flash flow during create. Null leaves the flow at its initial
     * false.
     */
    private Boolean flashEnabled;
    /**
     * Converted with toSdk. Only PORTRAIT or LANDSCAPE locks the camera; any other mode leaves
     * both locks off.
     */
    private JsonCameraOrientationMode orientationLockMode;
    private Boolean recognizePatientInfo;
    private Boolean returnCroppedDocumentImage;
    /**
     * True shows the finder overlay. False hides it with GONE, so it takes no space. Null keeps
     * the layout's visibility.
     */
    private Boolean showFinderOverlay;
    private String topBarBackgroundColor;
    /**
     * Passed as both colours of the cancel view's colour filter.
     */
    private String topBarButtonsActiveColor;
    private String topBarButtonsInactiveColor;
    private Boolean touchToFocusEnabled;
    private Boolean useButtonsAllCaps;
    private String userGuidanceBackgroundColor;
    /**
     * Nested object; each of its non-null texts replaces one step's default guidance text.
     */
    private JsonMedicalCertificateUserGuidanceStrings userGuidanceStrings;
    private String userGuidanceTextColor;

    /**
     * Gson builds instances through this constructor. The error dialog also uses it for an empty
     * configuration when it gets none.
     */
    public MedicalCertificateRecognizerJsonConfiguration() {
    }

    public String getCameraModule() {
        return cameraModule;
    }

    public void setCameraModule(String cameraModule) {
        this.cameraModule = cameraModule;
    }

    public String getCameraOverlayColor() {
        return cameraOverlayColor;
    }

    public void setCameraOverlayColor(String cameraOverlayColor) {
        this.cameraOverlayColor = cameraOverlayColor;
    }

    public String getCameraPreviewMode() {
        return cameraPreviewMode;
    }

    public void setCameraPreviewMode(String cameraPreviewMode) {
        this.cameraPreviewMode = cameraPreviewMode;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public String getEnableCameraButtonTitle() {
        return enableCameraButtonTitle;
    }

    public void setEnableCameraButtonTitle(String enableCameraButtonTitle) {
        this.enableCameraButtonTitle = enableCameraButtonTitle;
    }

    public String getEnableCameraExplanationText() {
        return enableCameraExplanationText;
    }

    public void setEnableCameraExplanationText(String enableCameraExplanationText) {
        this.enableCameraExplanationText = enableCameraExplanationText;
    }

    public String getErrorDialogAccentColor() {
        return errorDialogAccentColor;
    }

    public void setErrorDialogAccentColor(String errorDialogAccentColor) {
        this.errorDialogAccentColor = errorDialogAccentColor;
    }

    public String getErrorDialogMessage() {
        return errorDialogMessage;
    }

    public void setErrorDialogMessage(String errorDialogMessage) {
        this.errorDialogMessage = errorDialogMessage;
    }

    public String getErrorDialogOkButton() {
        return errorDialogOkButton;
    }

    public void setErrorDialogOkButton(String errorDialogOkButton) {
        this.errorDialogOkButton = errorDialogOkButton;
    }

    public Boolean getErrorDialogOkButtonFilled() {
        return errorDialogOkButtonFilled;
    }

    /**
     * Setters store the value as given, null included. Nothing checks a colour or mode string
     * until the screen converts it.
     */
    public void setErrorDialogOkButtonFilled(Boolean errorDialogOkButtonFilled) {
        this.errorDialogOkButtonFilled = errorDialogOkButtonFilled;
    }

    public String getErrorDialogOkButtonFilledTextColor() {
        return errorDialogOkButtonFilledTextColor;
    }

    public void setErrorDialogOkButtonFilledTextColor(String errorDialogOkButtonFilledTextColor) {
        this.errorDialogOkButtonFilledTextColor = errorDialogOkButtonFilledTextColor;
    }

    public String getErrorDialogTitle() {
        return errorDialogTitle;
    }

    public void setErrorDialogTitle(String errorDialogTitle) {
        this.errorDialogTitle = errorDialogTitle;
    }

    public String getFinderLineColor() {
        return finderLineColor;
    }

    public void setFinderLineColor(String finderLineColor) {
        this.finderLineColor = finderLineColor;
    }

    public Double getFinderLineWidth() {
        return finderLineWidth;
    }

    public void setFinderLineWidth(Double finderLineWidth) {
        this.finderLineWidth = finderLineWidth;
    }

    public Boolean getFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(Boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public JsonCameraOrientationMode getOrientationLockMode() {
        return orientationLockMode;
    }

    public void setOrientationLockMode(JsonCameraOrientationMode orientationLockMode) {
        this.orientationLockMode = orientationLockMode;
    }

    public Boolean getRecognizePatientInfo() {
        return recognizePatientInfo;
    }

    public void setRecognizePatientInfo(Boolean recognizePatientInfo) {
        this.recognizePatientInfo = recognizePatientInfo;
    }

    public Boolean getReturnCroppedDocumentImage() {
        return returnCroppedDocumentImage;
    }

    public void setReturnCroppedDocumentImage(Boolean returnCroppedDocumentImage) {
        this.returnCroppedDocumentImage = returnCroppedDocumentImage;
    }

    public Boolean getShowFinderOverlay() {
        return showFinderOverlay;
    }

    public void setShowFinderOverlay(Boolean showFinderOverlay) {
        this.showFinderOverlay = showFinderOverlay;
    }

    public String getTopBarBackgroundColor() {
        return topBarBackgroundColor;
    }

    public void setTopBarBackgroundColor(String topBarBackgroundColor) {
        this.topBarBackgroundColor = topBarBackgroundColor;
    }

    public String getTopBarButtonsActiveColor() {
        return topBarButtonsActiveColor;
    }

    public void setTopBarButtonsActiveColor(String topBarButtonsActiveColor) {
        this.topBarButtonsActiveColor = topBarButtonsActiveColor;
    }

    public String getTopBarButtonsInactiveColor() {
        return topBarButtonsInactiveColor;
    }

    public void setTopBarButtonsInactiveColor(String topBarButtonsInactiveColor) {
        this.topBarButtonsInactiveColor = topBarButtonsInactiveColor;
    }

    public Boolean getTouchToFocusEnabled() {
        return touchToFocusEnabled;
    }

    public void setTouchToFocusEnabled(Boolean touchToFocusEnabled) {
        this.touchToFocusEnabled = touchToFocusEnabled;
    }

    public Boolean getUseButtonsAllCaps() {
        return useButtonsAllCaps;
    }

    public void setUseButtonsAllCaps(Boolean useButtonsAllCaps) {
        this.useButtonsAllCaps = useButtonsAllCaps;
    }

    public String getUserGuidanceBackgroundColor() {
        return userGuidanceBackgroundColor;
    }

    public void setUserGuidanceBackgroundColor(String userGuidanceBackgroundColor) {
        this.userGuidanceBackgroundColor = userGuidanceBackgroundColor;
    }

    public JsonMedicalCertificateUserGuidanceStrings getUserGuidanceStrings() {
        return userGuidanceStrings;
    }

    public void setUserGuidanceStrings(JsonMedicalCertificateUserGuidanceStrings userGuidanceStrings) {
        this.userGuidanceStrings = userGuidanceStrings;
    }

    public String getUserGuidanceTextColor() {
        return userGuidanceTextColor;
    }

    public void setUserGuidanceTextColor(String userGuidanceTextColor) {
        this.userGuidanceTextColor = userGuidanceTextColor;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors; all of its content is one
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including the nested userGuidanceStrings, is written as one JSON
        // string. Any field that the GsonHelper Gson skips is lost across the parcel.
        dest.writeString(GsonHelper.INSTANCE.prepareGson().toJson(this));
    }

    /**
     * Parcelable needs this public static CREATOR so the framework can rebuild the object.
     */
    public static final Creator<MedicalCertificateRecognizerJsonConfiguration> CREATOR = new Creator<MedicalCertificateRecognizerJsonConfiguration>() {
        @Override
        public MedicalCertificateRecognizerJsonConfiguration createFromParcel(Parcel in) {
            // Parses with a freshly prepared Gson, so its settings must match the ones used for
            // writing. A key missing from the string leaves that field null.
            return GsonHelper.INSTANCE.prepareGson().fromJson(in.readString(), MedicalCertificateRecognizerJsonConfiguration.class);
        }

        @Override
        public MedicalCertificateRecognizerJsonConfiguration[] newArray(int size) {
            // Returns an array of the given size with null entries, as Parcelable.Creator
            // requires.
            return new MedicalCertificateRecognizerJsonConfiguration[size];
        }
    };
}
