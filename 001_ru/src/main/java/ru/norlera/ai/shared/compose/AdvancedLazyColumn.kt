package ru.norlera.ai.shared.compose

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * A composable that creates an advanced lazy column with support for infinite scrolling
 * and reverse layout.
 *
 * @param T The type of items in the list.
 * @param modifier Modifier to be applied to the LazyColumn.
 * @param itemList The list of items to display.
 * @param isLoading Whether new data is being loaded.
 * @param buffer The number of items from the end to trigger loading more items.
 * @param onLoadMore Callback to load more items when reaching the end of the list.
 * @param state The LazyListState that can be used to control or observe scroll state.
 * @param isReverseLayout Whether to reverse the layout (for chat-like interfaces where new items appear at the bottom).
 * @param keyProvider A function to provide keys for items to optimize recompositions.
 * @param newestItem Composable to display as the newest item, placed right before the bottom bar.
 * @param item The composable to display for each item, given its index.
 */
@Composable
fun <T> AdvancedLazyColumn(
    modifier: Modifier = Modifier,
    itemList: List<T>,
    isLoading: Boolean,
    buffer: Int,
    onLoadMore: () -> Unit,
    state: LazyListState = rememberLazyListState(),
    isReverseLayout: Boolean = false,
    keyProvider: (index: Int, item: T) -> Any,
    newestItem: (@Composable LazyItemScope.() -> Unit)? = null,
    item: @Composable LazyItemScope.(index: Int) -> Unit
) {
    // derivedStateOf turns every scroll-driven layout change into one boolean, so readers
    // recompose only when it flips, not on every frame.
    val reachedEnd by remember {
        derivedStateOf {
            val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Index 0 or no visible items counts as not at the end, so nothing loads before the
            // first layout. totalItemsCount includes bar items: with 50 items and buffer 5,
            // loading starts once index 45 is visible.
            lastVisible != 0 && (lastVisible >= state.layoutInfo.totalItemsCount - buffer)
        }
    }

    // Keying on isLoading reruns this when a load finishes while still at the end, so loading
    // continues.
    LaunchedEffect(reachedEnd, isLoading) {
        if (reachedEnd && !isLoading) {
            onLoadMore()
        }
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        reverseLayout = isReverseLayout
    ) {
        // Reverse layout draws the first emitted item at the bottom, so bottom content is emitted
        // first.
        if (isReverseLayout) {
            item(key = "bottomBar") { BottomSpacer() }
            newestItem?.let { item(key = "newestItem") { it() } }
        } else {
            item(key = "topBar") { TopBarSpacer() }
        }

        // Keys must be unique and must not equal the fixed bar keys; LazyColumn rejects duplicate
        // keys.
        items(
            count = itemList.size,
            key = { index -> keyProvider(index, itemList[index]) }
        ) { index ->
            item(index)
        }

        if (!isReverseLayout) {
            newestItem?.let { item(key = "newestItem") { it() } }
            item(key = "bottomBar") { BottomSpacer() }
        } else {
            if (isLoading) {
                item(key = "loadingIndicator") { /* loading indicator at top in reversed mode */ }
            }
            item(key = "topBar") { TopBarSpacer() }
        }
    }
}
