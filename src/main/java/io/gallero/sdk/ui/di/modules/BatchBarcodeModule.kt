/*
 * Supplies the batch barcode list view model, building the optional mapper from the class given to
 * the module's constructor.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel

/**
 * The batch barcode screen's list, with the app's mapper of the barcodes' data (made by its
 * no-argument constructor), if any.
 */
@Module
class BatchBarcodeModule(private val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?) {

    /**
     * Reflection runs on every call. A null class gives a null mapper. A class without a
     * no-argument constructor throws NoSuchMethodException here.
     */
    @Provides
    fun provideBatchBarcodeListViewModel(): BatchBarcodeListViewModel =
        BatchBarcodeListViewModel(formattedDataMapper?.getDeclaredConstructor()?.newInstance())
}
