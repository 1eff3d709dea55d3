/*
 * Holds the batch barcode screen's settings that have a JSON form, one nullable boxed field each,
 * where null means the setting was not given. It sends them through a Parcel as a single JSON
 * string. Callers fill it through the setters, or Gson fills it when it parses. writeToParcel
 * turns the whole object into JSON with the Gson from GsonHelper, and CREATOR parses that string
 * back with the same Gson, so both sides must keep agreeing on one string and on the same Gson
 * setup. The iterator extension in BatchBarcodeScannerParameter.kt reads these fields and lists a
 * marker for each one that is not null.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import io.gallero.sdk.ui.configuration.json.GsonHelper;
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio;
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter;
import io.gallero.sdk.ui.configuration.json.JsonCameraOrientationMode;
import io.gallero.sdk.ui.configuration.json.JsonZoomRange;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonBarcodeDensity;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonBarcodeDocumentFormat;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonBarcodeFormat;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonEngineMode;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonGs1Handling;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonMSIPlesseyChecksumAlgorithm;
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonSelectionOverlayConfiguration;

/**
 * The batch barcode screen's configuration as its JSON asset (BatchBarcodeScreen.json) spells it; a null field is
 * not set. It goes to the screen in its JSON form.
 */
public class BatchBarcodeScannerJsonConfiguration implements Parcelable {
    /**
     * Null and an empty list differ: null means the setting is absent, while an empty list counts
     * as set and the iterator extension lists it. Neither the getter nor the setter copies the
     * list, so a caller that changes its list later also changes this object.
     */
    private List<JsonBarcodeDocumentFormat> acceptedDocumentFormats;
    /**
     * Boxed like every field here, so an unset value stays null instead of reading as 0. This
     * class checks neither the range nor the sign.
     */
    private Integer autoCancelTimeout;
    private List<JsonBarcodeFormat> barcodeFormats;
    /**
     * Text and colour fields are kept as the strings given. Nothing in this class parses or checks
     * them, so an empty string counts as set and is passed on as it is.
     */
    private String barcodesCountText;
    private String barcodesCountTextColor;
    private JsonBarcodesExtensionFilter barcodesExtensionFilter;
    private String cameraModule;
    private String cameraOverlayColor;
    private String cameraPreviewMode;
    /**
     * A plain number kept apart from cameraZoomRange, and this class does not check that it lies
     * inside that range. It is also a different field from the native configuration's Float
     * cameraZoomRatio.
     */
    private Double cameraZoomFactor;
    /**
     * Nested objects such as this one travel inside the same JSON string as the rest of the class,
     * so their own fields must be ones the shared Gson can write and read back.
     */
    private JsonZoomRange cameraZoomRange;
    private String cancelButtonTitle;
    private String clearButtonTitle;
    private JsonBarcodeDensity codeDensity;
    private String detailsActionColor;
    private String detailsBackgroundColor;
    private String detailsPrimaryColor;
    private String enableCameraButtonTitle;
    private String enableCameraExplanationText;
    /**
     * Enum-typed fields are written and read by the same Gson, so their JSON names come from the
     * Gson setup and the enum types, not from this class.
     */
    private JsonEngineMode engineMode;
    private String fetchingStateText;
    private JsonAspectRatio finderAspectRatio;
    private String finderLineColor;
    private Double finderLineWidth;
    private String finderTextHint;
    private String finderTextHintColor;
    /**
     * Boolean flags have three states: true, false, or null for unset. False is a real value and
     * counts as set; only null is skipped.
     */
    private Boolean flashEnabled;
    private JsonGs1Handling gs1HandlingMode;
    /**
     * Stored as a Double with no unit or range check here, so zero or a negative value is kept as
     * given.
     */
    private Double initialScanDelay;
    private Boolean lowPowerMode;
    /**
     * This class does not check that minimumTextLength stays at or below maximumTextLength. Both
     * are stored as given, and either can be set without the other.
     */
    private Integer maximumTextLength;
    private Boolean minFocusDistanceLock;
    private Integer minimum1DBarcodesQuietZone;
    private Integer minimumTextLength;
    /**
     * A single JSON enum value, while the native configuration carries a whole Set of
     * MSIPlesseyChecksumAlgorithm. The two are separate fields in separate classes, and nothing
     * here links them.
     */
    private JsonMSIPlesseyChecksumAlgorithm msiPlesseyChecksumAlgorithm;
    private String noBarcodesTitle;
    private JsonCameraOrientationMode orientationLockMode;
    /**
     * The iterator extension lists this only as non-null or not; it does not look at which of the
     * nested object's own fields are set.
     */
    private JsonSelectionOverlayConfiguration overlayConfiguration;
    private Boolean replaceCancelButtonWithIcon;
    private Boolean stripCheckDigits;
    private String submitButtonTitle;
    private Boolean successBeepEnabled;
    private String topBarBackgroundColor;
    private String topBarButtonsColor;
    private String topBarButtonsInactiveColor;
    private Boolean touchToFocusEnabled;
    private Boolean useButtonsAllCaps;
    /**
     * Last field in declaration order. The marker list from the iterator extension follows this
     * same order, so a new field added here needs a matching marker at the same position there.
     */
    private Boolean viewFinderEnabled;

    /**
     * Leaves every field null, so a new instance has no setting given. Gson can also build
     * instances through this no-argument constructor when it parses.
     */
    public BatchBarcodeScannerJsonConfiguration() {
    }

    public List<JsonBarcodeDocumentFormat> getAcceptedDocumentFormats() {
        return acceptedDocumentFormats;
    }

    public void setAcceptedDocumentFormats(List<JsonBarcodeDocumentFormat> acceptedDocumentFormats) {
        this.acceptedDocumentFormats = acceptedDocumentFormats;
    }

    public Integer getAutoCancelTimeout() {
        return autoCancelTimeout;
    }

    public void setAutoCancelTimeout(Integer autoCancelTimeout) {
        this.autoCancelTimeout = autoCancelTimeout;
    }

    public List<JsonBarcodeFormat> getBarcodeFormats() {
        return barcodeFormats;
    }

    public void setBarcodeFormats(List<JsonBarcodeFormat> barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    public String getBarcodesCountText() {
        return barcodesCountText;
    }

    public void setBarcodesCountText(String barcodesCountText) {
        this.barcodesCountText = barcodesCountText;
    }

    public String getBarcodesCountTextColor() {
        return barcodesCountTextColor;
    }

    public void setBarcodesCountTextColor(String barcodesCountTextColor) {
        this.barcodesCountTextColor = barcodesCountTextColor;
    }

    public JsonBarcodesExtensionFilter getBarcodesExtensionFilter() {
        return barcodesExtensionFilter;
    }

    public void setBarcodesExtensionFilter(JsonBarcodesExtensionFilter barcodesExtensionFilter) {
        this.barcodesExtensionFilter = barcodesExtensionFilter;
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

    public Double getCameraZoomFactor() {
        return cameraZoomFactor;
    }

    public void setCameraZoomFactor(Double cameraZoomFactor) {
        this.cameraZoomFactor = cameraZoomFactor;
    }

    public JsonZoomRange getCameraZoomRange() {
        return cameraZoomRange;
    }

    public void setCameraZoomRange(JsonZoomRange cameraZoomRange) {
        this.cameraZoomRange = cameraZoomRange;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public String getClearButtonTitle() {
        return clearButtonTitle;
    }

    public void setClearButtonTitle(String clearButtonTitle) {
        this.clearButtonTitle = clearButtonTitle;
    }

    public JsonBarcodeDensity getCodeDensity() {
        return codeDensity;
    }

    public void setCodeDensity(JsonBarcodeDensity codeDensity) {
        this.codeDensity = codeDensity;
    }

    public String getDetailsActionColor() {
        return detailsActionColor;
    }

    public void setDetailsActionColor(String detailsActionColor) {
        this.detailsActionColor = detailsActionColor;
    }

    public String getDetailsBackgroundColor() {
        return detailsBackgroundColor;
    }

    public void setDetailsBackgroundColor(String detailsBackgroundColor) {
        this.detailsBackgroundColor = detailsBackgroundColor;
    }

    public String getDetailsPrimaryColor() {
        return detailsPrimaryColor;
    }

    public void setDetailsPrimaryColor(String detailsPrimaryColor) {
        this.detailsPrimaryColor = detailsPrimaryColor;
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

    public JsonEngineMode getEngineMode() {
        return engineMode;
    }

    public void setEngineMode(JsonEngineMode engineMode) {
        this.engineMode = engineMode;
    }

    public String getFetchingStateText() {
        return fetchingStateText;
    }

    public void setFetchingStateText(String fetchingStateText) {
        this.fetchingStateText = fetchingStateText;
    }

    public JsonAspectRatio getFinderAspectRatio() {
        return finderAspectRatio;
    }

    public void setFinderAspectRatio(JsonAspectRatio finderAspectRatio) {
        this.finderAspectRatio = finderAspectRatio;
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

    public JsonGs1Handling getGs1HandlingMode() {
        return gs1HandlingMode;
    }

    public void setGs1HandlingMode(JsonGs1Handling gs1HandlingMode) {
        this.gs1HandlingMode = gs1HandlingMode;
    }

    public Double getInitialScanDelay() {
        return initialScanDelay;
    }

    public void setInitialScanDelay(Double initialScanDelay) {
        this.initialScanDelay = initialScanDelay;
    }

    public Boolean getLowPowerMode() {
        return lowPowerMode;
    }

    public void setLowPowerMode(Boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public Integer getMaximumTextLength() {
        return maximumTextLength;
    }

    public void setMaximumTextLength(Integer maximumTextLength) {
        this.maximumTextLength = maximumTextLength;
    }

    public Boolean getMinFocusDistanceLock() {
        return minFocusDistanceLock;
    }

    public void setMinFocusDistanceLock(Boolean minFocusDistanceLock) {
        this.minFocusDistanceLock = minFocusDistanceLock;
    }

    public Integer getMinimum1DBarcodesQuietZone() {
        return minimum1DBarcodesQuietZone;
    }

    public void setMinimum1DBarcodesQuietZone(Integer minimum1DBarcodesQuietZone) {
        this.minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone;
    }

    public Integer getMinimumTextLength() {
        return minimumTextLength;
    }

    public void setMinimumTextLength(Integer minimumTextLength) {
        this.minimumTextLength = minimumTextLength;
    }

    public JsonMSIPlesseyChecksumAlgorithm getMsiPlesseyChecksumAlgorithm() {
        return msiPlesseyChecksumAlgorithm;
    }

    public void setMsiPlesseyChecksumAlgorithm(JsonMSIPlesseyChecksumAlgorithm msiPlesseyChecksumAlgorithm) {
        this.msiPlesseyChecksumAlgorithm = msiPlesseyChecksumAlgorithm;
    }

    public String getNoBarcodesTitle() {
        return noBarcodesTitle;
    }

    public void setNoBarcodesTitle(String noBarcodesTitle) {
        this.noBarcodesTitle = noBarcodesTitle;
    }

    public JsonCameraOrientationMode getOrientationLockMode() {
        return orientationLockMode;
    }

    public void setOrientationLockMode(JsonCameraOrientationMode orientationLockMode) {
        this.orientationLockMode = orientationLockMode;
    }

    public JsonSelectionOverlayConfiguration getOverlayConfiguration() {
        return overlayConfiguration;
    }

    public void setOverlayConfiguration(JsonSelectionOverlayConfiguration overlayConfiguration) {
        this.overlayConfiguration = overlayConfiguration;
    }

    public Boolean getReplaceCancelButtonWithIcon() {
        return replaceCancelButtonWithIcon;
    }

    public void setReplaceCancelButtonWithIcon(Boolean replaceCancelButtonWithIcon) {
        this.replaceCancelButtonWithIcon = replaceCancelButtonWithIcon;
    }

    public Boolean getStripCheckDigits() {
        return stripCheckDigits;
    }

    public void setStripCheckDigits(Boolean stripCheckDigits) {
        this.stripCheckDigits = stripCheckDigits;
    }

    public String getSubmitButtonTitle() {
        return submitButtonTitle;
    }

    public void setSubmitButtonTitle(String submitButtonTitle) {
        this.submitButtonTitle = submitButtonTitle;
    }

    public Boolean getSuccessBeepEnabled() {
        return successBeepEnabled;
    }

    public void setSuccessBeepEnabled(Boolean successBeepEnabled) {
        this.successBeepEnabled = successBeepEnabled;
    }

    public String getTopBarBackgroundColor() {
        return topBarBackgroundColor;
    }

    public void setTopBarBackgroundColor(String topBarBackgroundColor) {
        this.topBarBackgroundColor = topBarBackgroundColor;
    }

    public String getTopBarButtonsColor() {
        return topBarButtonsColor;
    }

    public void setTopBarButtonsColor(String topBarButtonsColor) {
        this.topBarButtonsColor = topBarButtonsColor;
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

    public Boolean getViewFinderEnabled() {
        return viewFinderEnabled;
    }

    public void setViewFinderEnabled(Boolean viewFinderEnabled) {
        this.viewFinderEnabled = viewFinderEnabled;
    }

    /**
     * Returns 0 because the parcel data is only a string and holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object as one JSON string and ignores flags. How unset fields look in that
     * string depends on the Gson from prepareGson. Either way a null field reads back as null,
     * because the class has no field initialisers to fill it again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one string is all of the object's parcel data, and createFromParcel reads exactly
        // one string back. Any extra value written here must be read there in the same order.
        dest.writeString(GsonHelper.INSTANCE.prepareGson().toJson(this));
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BatchBarcodeScannerJsonConfiguration> CREATOR = new Creator<BatchBarcodeScannerJsonConfiguration>() {
        @Override
        public BatchBarcodeScannerJsonConfiguration createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel and parses it with the same prepared
            // Gson. Changing field names or the Gson setup on only one side would lose or misread
            // settings.
            return GsonHelper.INSTANCE.prepareGson().fromJson(in.readString(), BatchBarcodeScannerJsonConfiguration.class);
        }

        @Override
        public BatchBarcodeScannerJsonConfiguration[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable expects for typed arrays.
            return new BatchBarcodeScannerJsonConfiguration[size];
        }
    };
}
