/*
 * A FrameLayout that shows scanned barcodes in a bottom sheet list, newest first, and passes
 * clicks, swipes and sheet state changes to an attached IBatchBarcodeListView.ViewModel. The
 * constructor inflates the layout and wires the two buttons, a left-swipe ItemTouchHelper that
 * moves only each row's inner swipeable view, a scroll-to-top on inserts and the sheet callback.
 * attachViewModel must come before any click, swipe or sheet state change. It starts collecting
 * the view model's barcodes flow, and each emission replaces currentList, which both the adapter
 * and the swipe handler index by position. The colour setters tint the sheet directly and also
 * hand colours to the adapter, which applies them to row holders.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.gallero_lib_complete.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BatchBarcodeListView : FrameLayout, IBatchBarcodeListView {
    /**
     * Assigned only in attachViewModel. The listeners set up in the constructor read it when they
     * fire, so if one fires before attachment the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel

    internal var listBinding: GalleroSdkBatchBarcodeListViewBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private val barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context)

    /**
     * A reversed copy of the view model's list. The same instance is submitted to the adapter, so
     * an adapter position also indexes this list.
     */
    private var currentList: List<BarcodeItem> = listOf()

    /**
     * When set, it is used as a String.format pattern with the item count, in place of the plural
     * resource.
     */
    private var itemCountTextPlaceholder: String? = null

    /**
     * Rows match by text and format. Contents also compare formattedData, so when decoded data
     * arrives for an item, DiffUtil rebinds that row rather than treating it as a new one.
     */
    private class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeItem>() {
        override fun areItemsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean {
            return oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat
        }

        override fun areContentsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean {
            return oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat && oldItem.formattedData == newItem.formattedData
        }
    }

    class BarcodeItemViewHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) :
        SwipeableViewHolder(binding)

    /**
     * Exposes the inner batchBarcodeSwipeable view, so the swipe callbacks translate only that
     * view and not the row root.
     */
    open class SwipeableViewHolder(viewBinding: GalleroSdkBarcodeItemVerticalBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        val swipeableView: View = viewBinding.batchBarcodeSwipeable
    }

    class BarcodeItemVerticalAdapter(val context: Context) :
        ListAdapter<BarcodeItem, BarcodeItemViewHolder>(BarcodeItemDiffCallback()) {

        /**
         * Null keeps the layout's own colours. Both fields are read only in onCreateViewHolder, so
         * they reach only holders created after they are set.
         */
        var backgroundColor: Int? = null
        var primaryColor: Int? = null
        /**
         * Shown as the subtitle of any item whose formattedData is still null; it is read at bind
         * time.
         */
        var itemLoadingText: String = context.getString(R.string.batch_barcode_item_fetching)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
            val itemViewBinding = GalleroSdkBarcodeItemVerticalBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )

            return BarcodeItemViewHolder(itemViewBinding).also {
                primaryColor?.let { textColor ->
                    it.binding.title.setTextColor(textColor)
                    it.binding.subtitle.setTextColor(textColor)
                    it.binding.progress.indeterminateTintList = ColorStateList.valueOf(textColor)
                    // The image tint is the primary colour's RGB with alpha 100 out of 255. For
                    // example, 0xFF2196F3 becomes 0x642196F3.
                    it.binding.image.backgroundTintList =
                        ColorStateList.valueOf(Color.argb(IMAGE_BARCODE_ALPHA, textColor.red, textColor.green, textColor.blue))

                }
                backgroundColor?.let { backgroundColor ->
                    it.swipeableView.backgroundTintList =
                        ColorStateList.valueOf(backgroundColor)
                }
            }
        }

        override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
            val barcode = getItem(position)

            holder.binding.image.setImageBitmap(barcode.image)
            // With decoded data, the spinner is made invisible (it keeps its space) and the data
            // fills both lines. Without it, the raw text is the title, the loading text is the
            // subtitle and the spinner shows.
            barcode.formattedData?.let { formattedData ->
                holder.binding.progress.isInvisible = true
                holder.binding.title.text = formattedData.title
                holder.binding.subtitle.text = formattedData.subtitle
            } ?: run {
                holder.binding.progress.isInvisible = false
                holder.binding.title.text = barcode.text
                holder.binding.subtitle.text = itemLoadingText
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        listBinding =
            GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)

        listBinding.batchBarcodeClearButton.setOnClickListener {
            viewModel.clearClick()
        }

        listBinding.batchBarcodeSubmitButton.setOnClickListener {
            viewModel.submitButtonClick()
        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listBinding.batchBarcodeVerticalRecyclerView.layoutManager = linearLayoutManager
        listBinding.batchBarcodeVerticalRecyclerView.adapter = barcodeItemAdapterVertical

        // No drag directions and only the left swipe direction, so rows can be swiped away but
        // never reordered.
        val swipeHandler = object :
            ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position indexes currentList, which matches the adapter's list. The row is
                // not removed here: it disappears when the view model emits the shorter list
                // through the barcodes flow.
                viewModel.deleteScannedBarcode(currentList[viewHolder.adapterPosition])
            }

            // This and the drawing overrides below send the default UI util to the inner swipeable
            // view. clearView resets that view's translation once a swipe ends or is cancelled, so
            // a recycled holder starts unshifted.
            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                ItemTouchHelper.Callback.getDefaultUIUtil()
                    .clearView((viewHolder as SwipeableViewHolder).swipeableView)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The holder is null when a swipe ends, so only a real selection is forwarded.
                if (viewHolder != null) {
                    ItemTouchHelper.Callback.getDefaultUIUtil()
                        .onSelected((viewHolder as SwipeableViewHolder).swipeableView)
                }
            }

            // dX from the touch helper is applied to the swipeable view alone, leaving the row's
            // background in place behind it.
            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                ItemTouchHelper.Callback.getDefaultUIUtil()
                    .onDraw(
                        c,
                        recyclerView,
                        (viewHolder as SwipeableViewHolder).swipeableView,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
            }

            override fun onChildDrawOver(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                ItemTouchHelper.Callback.getDefaultUIUtil()
                    .onDrawOver(
                        c,
                        recyclerView,
                        (viewHolder as SwipeableViewHolder).swipeableView,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
            }
        }

        ItemTouchHelper(swipeHandler).attachToRecyclerView(listBinding.batchBarcodeVerticalRecyclerView)

        barcodeItemAdapterVertical.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            // Newest items sit at index 0 because the list is reversed, so any insertion scrolls
            // to the top to show them.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                linearLayoutManager.scrollToPositionWithOffset(0, 0)
            }
        })

        val layoutParams = listBinding.batchBarcodeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        // Both casts require the sheet in the layout to be a CoordinatorLayout child with a
        // BottomSheetBehavior; otherwise construction throws ClassCastException.
        bottomSheetBehavior = layoutParams.behavior as BottomSheetBehavior<View>

        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only settled states report. Dragging, settling and half-expanded are ignored, so
                // the last reported open or closed state holds during a transition.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        viewModel.detailsOpened()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        viewModel.detailsClosed()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel

        updateState()
    }

    fun updateState() {
        // Without a view tree lifecycle owner, for example before the view is attached, nothing is
        // collected. Each successful call launches one more collector, which is cancelled when the
        // owner's scope ends.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.barcodes.onEach { barcodes ->
                currentList = barcodes.reversed().toList()
                barcodeItemAdapterVertical.submitList(currentList)

                // Update empty view visibility and button state
                if (barcodes.isEmpty()) {
                    // An empty list shows the empty view and disables both buttons, so an empty
                    // batch cannot be submitted or cleared.
                    listBinding.batchBarcodeVerticalEmptyView.isVisible = true
                    listBinding.batchBarcodeSubmitButton.isEnabled = false
                    listBinding.batchBarcodeClearButton.isEnabled = false
                } else {
                    listBinding.batchBarcodeVerticalEmptyView.isVisible = false
                    listBinding.batchBarcodeSubmitButton.isEnabled = true
                    listBinding.batchBarcodeClearButton.isEnabled = true
                }

                // With a placeholder such as "%d codes" and 3 items, the text reads "3 codes".
                // Otherwise the plural resource is chosen by the count and also formatted with it.
                listBinding.batchBarcodeCodesCount.text = itemCountTextPlaceholder?.let { String.format(it, currentList.size) } ?:
                    context.resources.getQuantityString(
                        R.plurals.batch_barcode_items_count,
                        currentList.size,
                        currentList.size
                    )

            }.launchIn(scope)
        }

    }

    fun setBottomSheetBackgroundColor(@ColorInt backgroundColor: Int) {
        listBinding.batchBarcodeBottomSheet.backgroundTintList =
            ColorStateList.valueOf(backgroundColor)
        // Stored for the rows' swipeable view backgrounds as well as the sheet itself.
        barcodeItemAdapterVertical.backgroundColor = backgroundColor
    }

    fun setBottomSheetPrimaryColor(@ColorInt primaryColor: Int) {
        // ColorStateList uses the first state set that matches. A negated state_enabled matches
        // disabled buttons and gets the faded colour; the empty set matches everything else.
        listBinding.batchBarcodeClearButton.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    Color.argb(
                        DISABLED_BUTTON_ALPHA,
                        primaryColor.red,
                        primaryColor.green,
                        primaryColor.blue
                    ),
                    primaryColor
                )
            )
        )
        listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList =
            ColorStateList.valueOf(primaryColor)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(primaryColor)
        barcodeItemAdapterVertical.primaryColor = primaryColor
        // Rebinds all rows. It does not create new holders, and the colour is applied only when a
        // holder is created.
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    fun setBottomSheetActionColor(@ColorInt actionColor: Int) {
        // Same two-state scheme as the clear button: faded when disabled, the full action colour
        // otherwise.
        listBinding.batchBarcodeSubmitButton.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(Color.argb(DISABLED_BUTTON_ALPHA, actionColor.red, actionColor.green, actionColor.blue), actionColor)
            )
        )
    }

    fun setItemsCountTextColor(@ColorInt textColor: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(textColor)
    }

    fun setItemsLoadingText(text: String) {
        barcodeItemAdapterVertical.itemLoadingText = text
    }

    fun onBackPressed(): Boolean {
        // Any state other than collapsed, including expanded and hidden, is set to collapsed and
        // the press is consumed. Returning false lets the caller handle the back press.
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else {
            false
        }
    }

    fun setItemsCountTextPlaceholder(placeholder: String) {
        itemCountTextPlaceholder = placeholder
    }

    companion object {
        /**
         * An alpha of 100 out of 255, about 39% opacity, used for both the disabled button text
         * and the image tint.
         */
        private const val DISABLED_BUTTON_ALPHA = 100
        private const val IMAGE_BARCODE_ALPHA = 100
    }
}
