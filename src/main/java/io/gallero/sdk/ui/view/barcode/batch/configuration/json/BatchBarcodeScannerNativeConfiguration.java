/*
 * Holds the batch barcode screen's settings that are Java classes, an enum set and numbers rather
 * than JSON values, each as a nullable field where null means not given. getIterator wraps each
 * non-null field in a BatchBarcodeScannerNativeParam in a fixed order. writeToParcel and CREATOR
 * move the fields through a Parcel one at a time, so the write order and the read order must stay
 * the same.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.gallero.sdk.barcode.IBarcodeFilter;
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm;

/**
 * The batch barcode screen's settings that have no JSON form: classes, an icon resource, the MSI
 * Plessey algorithms, the zoom ratio and the detection timings.
 */
public class BatchBarcodeScannerNativeConfiguration implements Parcelable {
    /**
     * Holds a class, not an instance, and goes through a Parcel as a Serializable Class object.
     */
    private Class<? extends IBarcodeFilter> barcodeFilter;
    private Class<? extends FormattedBarcodeDataMapper> formattedDataMapper;
    private Set<MSIPlesseyChecksumAlgorithm> msiPlesseyChecksumAlgorithms;
    private Long delayAfterFocusCompleteMs;
    private Long successfulDetectionInterval;
    private Float cameraZoomRatio;
    /**
     * Kept as an Integer so that null can mean no icon was given; the value is not checked here.
     */
    private Integer cancelButtonIcon;

    public BatchBarcodeScannerNativeConfiguration() {
    }

    public Class<? extends IBarcodeFilter> getBarcodeFilter() { return barcodeFilter; }
    public void setBarcodeFilter(Class<? extends IBarcodeFilter> value) { barcodeFilter = value; }
    public Class<? extends FormattedBarcodeDataMapper> getFormattedDataMapper() { return formattedDataMapper; }
    public void setFormattedDataMapper(Class<? extends FormattedBarcodeDataMapper> value) { formattedDataMapper = value; }
    public Set<MSIPlesseyChecksumAlgorithm> getMsiPlesseyChecksumAlgorithms() { return msiPlesseyChecksumAlgorithms; }
    public void setMsiPlesseyChecksumAlgorithms(Set<MSIPlesseyChecksumAlgorithm> value) { msiPlesseyChecksumAlgorithms = value; }
    public Long getDelayAfterFocusCompleteMs() { return delayAfterFocusCompleteMs; }
    public void setDelayAfterFocusCompleteMs(Long value) { delayAfterFocusCompleteMs = value; }
    public Long getSuccessfulDetectionInterval() { return successfulDetectionInterval; }
    public void setSuccessfulDetectionInterval(Long value) { successfulDetectionInterval = value; }
    public Float getCameraZoomRatio() { return cameraZoomRatio; }
    public void setCameraZoomRatio(Float value) { cameraZoomRatio = value; }
    public Integer getCancelButtonIcon() { return cancelButtonIcon; }
    public void setCancelButtonIcon(Integer value) { cancelButtonIcon = value; }

    /** The settings that are set, in declaration order. */
    public List<BatchBarcodeScannerNativeParam> getIterator() {
        // Each field is tested for null on its own, so any mix of them can be set. With only
        // cameraZoomRatio 2.0f and cancelButtonIcon set, the list is CameraZoomRatio then
        // CancelButtonIcon. A new list is built on each call, and an empty set of algorithms still
        // counts as set.
        List<BatchBarcodeScannerNativeParam> params = new ArrayList<>();
        if (barcodeFilter != null) params.add(new BatchBarcodeScannerNativeParam.BarcodeFilter(barcodeFilter));
        if (formattedDataMapper != null) params.add(new BatchBarcodeScannerNativeParam.FormattedDataMapper(formattedDataMapper));
        if (msiPlesseyChecksumAlgorithms != null) params.add(new BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms));
        if (delayAfterFocusCompleteMs != null) params.add(new BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(delayAfterFocusCompleteMs));
        if (successfulDetectionInterval != null) params.add(new BatchBarcodeScannerNativeParam.SuccessfulDetectionInterval(successfulDetectionInterval));
        if (cameraZoomRatio != null) params.add(new BatchBarcodeScannerNativeParam.CameraZoomRatio(cameraZoomRatio));
        if (cancelButtonIcon != null) params.add(new BatchBarcodeScannerNativeParam.CancelButtonIcon(cancelButtonIcon));
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven writes must keep this order, the same as the reads in createFromParcel,
        // because a Parcel holds values by position and not by name.
        dest.writeSerializable(barcodeFilter);
        dest.writeSerializable(formattedDataMapper);
        // Copies into a HashSet because writeSerializable takes a Serializable and the Set type
        // alone does not promise one. The set read back is therefore a HashSet whatever type was
        // set, and null is written as null.
        dest.writeSerializable(msiPlesseyChecksumAlgorithms == null ? null : new java.util.HashSet<>(msiPlesseyChecksumAlgorithms));
        // writeValue keeps null apart from a number, so an unset Long, Float or Integer reads back
        // as null and not as 0.
        dest.writeValue(delayAfterFocusCompleteMs);
        dest.writeValue(successfulDetectionInterval);
        dest.writeValue(cameraZoomRatio);
        dest.writeValue(cancelButtonIcon);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<BatchBarcodeScannerNativeConfiguration> CREATOR = new Creator<BatchBarcodeScannerNativeConfiguration>() {
        @Override
        public BatchBarcodeScannerNativeConfiguration createFromParcel(Parcel in) {
            BatchBarcodeScannerNativeConfiguration configuration = new BatchBarcodeScannerNativeConfiguration();
            // readValue uses this loader for the boxed values; the Serializable reads pass no
            // loader.
            ClassLoader loader = BatchBarcodeScannerNativeConfiguration.class.getClassLoader();
            // The casts to the generic Class and Set types are unchecked, which is why CREATOR
            // carries @SuppressWarnings. The element types inside are not verified here.
            configuration.barcodeFilter = (Class<? extends IBarcodeFilter>) in.readSerializable();
            configuration.formattedDataMapper = (Class<? extends FormattedBarcodeDataMapper>) in.readSerializable();
            configuration.msiPlesseyChecksumAlgorithms = (Set<MSIPlesseyChecksumAlgorithm>) in.readSerializable();
            configuration.delayAfterFocusCompleteMs = (Long) in.readValue(loader);
            configuration.successfulDetectionInterval = (Long) in.readValue(loader);
            configuration.cameraZoomRatio = (Float) in.readValue(loader);
            configuration.cancelButtonIcon = (Integer) in.readValue(loader);
            return configuration;
        }

        @Override
        public BatchBarcodeScannerNativeConfiguration[] newArray(int size) {
            return new BatchBarcodeScannerNativeConfiguration[size];
        }
    };
}
