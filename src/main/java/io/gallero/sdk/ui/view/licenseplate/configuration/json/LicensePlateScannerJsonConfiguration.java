/*
 * Holds the screen's settings as a plain bean with nullable fields and plain accessors, which Gson
 * fills from and writes to JSON. Parcelling writes the whole object as a single JSON string made
 * with GsonHelper's Gson, and reads it back with the same Gson. What survives a parcel is exactly
 * what that Gson writes and reads. Nothing is checked or converted here: colours, names, counts
 * and delays stay as given, and their meaning is decided where they are applied.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json;

import android.os.Parcel;
import android.os.Parcelable;

import io.gallero.sdk.ui.configuration.json.GsonHelper;
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode;

/**
 * The licence plate screen's configuration as its JSON asset (LicensePlateScreen.json) spells it; a null field is
 * not set. It goes to the screen in its JSON form.
 */
public class LicensePlateScannerJsonConfiguration implements Parcelable {
    /**
     * Every field is a String, an enum or a boxed type, so a missing JSON key stays null rather
     * than 0 or false. Readers must treat null as not set.
     */
    private String version;
    private String screen;
    private String cameraModule;
    private String cameraOverlayColor;
    private String cancelButtonTitle;
    private String enableCameraButtonTitle;
    private String enableCameraExplanationText;
    private String finderLineColor;
    private Double finderLineWidth;
    private String finderTextHint;
    private String finderTextHintColor;
    private Boolean flashEnabled;
    private JsonCameraOrientationMode orientationLockMode;
    private String topBarBackgroundColor;
    private String topBarButtonsActiveColor;
    private String topBarButtonsInactiveColor;
    /**
     * The counts are stored as given. Nothing here checks that they are positive or that the
     * minimum fits within the maximum.
     */
    private Integer minNumberOfRequiredFramesWithEqualRecognitionResult;
    private Integer maximumNumberOfAccumulatedFrames;
    private Boolean useButtonsAllCaps;
    /**
     * Kept as a raw Long with no unit conversion here.
     */
    private Long significantShakeDelay;
    private JsonLicensePlateScanStrategy scanStrategy;
    /**
     * The confirmation dialog settings differ from the others only by their prefix. Like the rest,
     * they are held unchanged and stay null unless set.
     */
    private String confirmationDialogTitle;
    private String confirmationDialogMessage;
    private String confirmationDialogConfirmButtonTitle;
    private String confirmationDialogRetryButtonTitle;
    /**
     * Colours are kept as strings and are not parsed or validated in this class.
     */
    private String confirmationDialogAccentColor;
    private Boolean confirmationDialogConfirmButtonFilled;
    private String confirmationDialogConfirmButtonFilledTextColor;
    private Boolean replaceCancelButtonWithIcon;
    private String cameraPreviewMode;
    private Boolean touchToFocusEnabled;

    /**
     * With a no-argument constructor, Gson builds the object through it, so every field the JSON
     * lacks starts as null.
     */
    public LicensePlateScannerJsonConfiguration() {
    }

    /**
     * The accessors do no copying, defaulting or checking, so null and any other value pass
     * through unchanged both ways.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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

    public String getFinderTextHint() {
        return finderTextHint;
    }

    public void setFinderTextHint(String finderTextHint) {
        this.finderTextHint = finderTextHint;
    }

    public String getFinderTextHintColor() {
        return finderTextHintColor;
    }

    public void setFinderTextHintColor(String finderTextHintColor) {
        this.finderTextHintColor = finderTextHintColor;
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

    public Integer getMinNumberOfRequiredFramesWithEqualRecognitionResult() {
        return minNumberOfRequiredFramesWithEqualRecognitionResult;
    }

    public void setMinNumberOfRequiredFramesWithEqualRecognitionResult(Integer minNumberOfRequiredFramesWithEqualRecognitionResult) {
        this.minNumberOfRequiredFramesWithEqualRecognitionResult = minNumberOfRequiredFramesWithEqualRecognitionResult;
    }

    public Integer getMaximumNumberOfAccumulatedFrames() {
        return maximumNumberOfAccumulatedFrames;
    }

    public void setMaximumNumberOfAccumulatedFrames(Integer maximumNumberOfAccumulatedFrames) {
        this.maximumNumberOfAccumulatedFrames = maximumNumberOfAccumulatedFrames;
    }

    public Boolean getUseButtonsAllCaps() {
        return useButtonsAllCaps;
    }

    public void setUseButtonsAllCaps(Boolean useButtonsAllCaps) {
        this.useButtonsAllCaps = useButtonsAllCaps;
    }

    public Long getSignificantShakeDelay() {
        return significantShakeDelay;
    }

    public void setSignificantShakeDelay(Long significantShakeDelay) {
        this.significantShakeDelay = significantShakeDelay;
    }

    public JsonLicensePlateScanStrategy getScanStrategy() {
        return scanStrategy;
    }

    public void setScanStrategy(JsonLicensePlateScanStrategy scanStrategy) {
        this.scanStrategy = scanStrategy;
    }

    public String getConfirmationDialogTitle() {
        return confirmationDialogTitle;
    }

    public void setConfirmationDialogTitle(String confirmationDialogTitle) {
        this.confirmationDialogTitle = confirmationDialogTitle;
    }

    public String getConfirmationDialogMessage() {
        return confirmationDialogMessage;
    }

    public void setConfirmationDialogMessage(String confirmationDialogMessage) {
        this.confirmationDialogMessage = confirmationDialogMessage;
    }

    public String getConfirmationDialogConfirmButtonTitle() {
        return confirmationDialogConfirmButtonTitle;
    }

    public void setConfirmationDialogConfirmButtonTitle(String confirmationDialogConfirmButtonTitle) {
        this.confirmationDialogConfirmButtonTitle = confirmationDialogConfirmButtonTitle;
    }

    public String getConfirmationDialogRetryButtonTitle() {
        return confirmationDialogRetryButtonTitle;
    }

    public void setConfirmationDialogRetryButtonTitle(String confirmationDialogRetryButtonTitle) {
        this.confirmationDialogRetryButtonTitle = confirmationDialogRetryButtonTitle;
    }

    public String getConfirmationDialogAccentColor() {
        return confirmationDialogAccentColor;
    }

    public void setConfirmationDialogAccentColor(String confirmationDialogAccentColor) {
        this.confirmationDialogAccentColor = confirmationDialogAccentColor;
    }

    public Boolean getConfirmationDialogConfirmButtonFilled() {
        return confirmationDialogConfirmButtonFilled;
    }

    public void setConfirmationDialogConfirmButtonFilled(Boolean confirmationDialogConfirmButtonFilled) {
        this.confirmationDialogConfirmButtonFilled = confirmationDialogConfirmButtonFilled;
    }

    public String getConfirmationDialogConfirmButtonFilledTextColor() {
        return confirmationDialogConfirmButtonFilledTextColor;
    }

    public void setConfirmationDialogConfirmButtonFilledTextColor(String confirmationDialogConfirmButtonFilledTextColor) {
        this.confirmationDialogConfirmButtonFilledTextColor = confirmationDialogConfirmButtonFilledTextColor;
    }

    public Boolean getReplaceCancelButtonWithIcon() {
        return replaceCancelButtonWithIcon;
    }

    public void setReplaceCancelButtonWithIcon(Boolean replaceCancelButtonWithIcon) {
        this.replaceCancelButtonWithIcon = replaceCancelButtonWithIcon;
    }

    public String getCameraPreviewMode() {
        return cameraPreviewMode;
    }

    public void setCameraPreviewMode(String cameraPreviewMode) {
        this.cameraPreviewMode = cameraPreviewMode;
    }

    public Boolean getTouchToFocusEnabled() {
        return touchToFocusEnabled;
    }

    public void setTouchToFocusEnabled(Boolean touchToFocusEnabled) {
        this.touchToFocusEnabled = touchToFocusEnabled;
    }

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, so there are no special contents
        // to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored, and the object travels as one JSON string. A field the JSON
        // leaves out comes back null, which is the same as unset.
        dest.writeString(GsonHelper.INSTANCE.prepareGson().toJson(this));
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<LicensePlateScannerJsonConfiguration> CREATOR = new Creator<LicensePlateScannerJsonConfiguration>() {
        @Override
        public LicensePlateScannerJsonConfiguration createFromParcel(Parcel in) {
            // Reads back the one string writeToParcel wrote. If that string is null, Gson's
            // fromJson returns null instead of an object.
            return GsonHelper.INSTANCE.prepareGson().fromJson(in.readString(), LicensePlateScannerJsonConfiguration.class);
        }

        @Override
        public LicensePlateScannerJsonConfiguration[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the Parcel machinery to fill.
            return new LicensePlateScannerJsonConfiguration[size];
        }
    };
}
