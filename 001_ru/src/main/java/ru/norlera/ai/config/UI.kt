/*
 * Holds the shared look of the Compose screens in one place: fixed sizes, paddings, fractions and
 * timings as plain constants, and composable getters that build shapes, colours and text styles
 * from the current MaterialTheme and the appearance preference. The numeric constants carry no
 * unit here. Only messageTimeFontSize and messageTimeLineHeight are typed as sp. The composable
 * getters read MaterialTheme, LocalDensity or appearance, so they can only be called during
 * composition. All four shape getters take their corner radius from appearance.boxShape.size, so
 * one setting reshapes dialogs, buttons and text fields together.
 */
package ru.norlera.ai.config

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance

object UI {
	const val appFolderName = "Fluffy AI"

	/**
	 * Width limit of 600. bottomDialogMaxWidth below reuses this value, so changing it also
	 * changes the bottom dialog's cap.
	 */
	const val compactScreenMaxWidth = 600
	const val compactMainScreenWidth = 400

	const val screenPadding = 8
	const val welcomePadding = 24

	const val messageItemElevation = 2
	/**
	 * A fraction of the available width, not a size. At 0.95 a message item may use up to 95 of
	 * every 100 units of width.
	 */
	const val messageItemWidthFraction = 0.95f
	const val messageItemVerticalExternalPadding = 8
	const val messageItemHorizontalExternalPadding = 20
	const val messageItemInternalPadding = 12

	const val typingDotSize = 7.5f
	const val typingDotSpacing = 5f
	const val typingDotLift = 2.5f
	const val typingDotOffsetX = 4f
	const val typingDotOffsetY = 2f

	const val messageTimePaddingTop = 2
	val messageTimeFontSize = 14.sp

	const val messageDateHeaderVerticalPadding = 6
	const val dateChipHorizontalPadding = 14
	const val dateChipVerticalPadding = 4
	const val dateChipTopPadding = 18

	/**
	 * Declared as Long, unlike the Int durations after it, and named in milliseconds.
	 */
	const val dateChipHideDelayMs = 700L
	const val dateChipFadeInDuration = 150
	const val dateChipFadeOutDuration = 250

	const val bottomSpacerHeight = 190

	const val topSpacerHeight = 12

	const val animatedSwitchContentDuration = 400
	const val animatedSwitchContentDelay = 90
	const val sizeAnimationDuration = 120

	const val bottomDialogMaxWidth = compactScreenMaxWidth
	const val bottomDialogHorizontalPadding = 16
	const val bottomDialogVerticalPadding = 16
	const val bottomDialogHeaderHeight = 50
	const val bottomDialogButtonFraction = 0.7f
	const val bottomDialogButtonVerticalPadding = 20

	const val dragHandleHeight = 3
	const val dragHandleWidth = 32
	const val dragHandleVerticalPadding = 16

	const val backgroundImageStartPadding = 16
	const val backgroundImageSize = 160
	const val backgroundImageSpacer = 70

	/**
	 * A fraction between 0 and 1 rather than a distance. For example, 0.3 of a 400-wide item is
	 * 120.
	 */
	const val swipeToDismissThreshold = 0.3f
	const val swipeToDismissBackgroundSpacer = 16
	const val swipeToDismissBackgroundOffsetPercent = 0.08f

	const val noDataScreenSpacer = 12

	const val primaryButtonPadding = 8
	const val primaryButtonIconSpacer = 12

	const val messageButtonGap = 4

	const val pawButtonVerticalPadding = 12
	const val pawIconGap = 6

	const val smallIconSize = 20
	const val normalIconSize = 24
	const val largeIconSize = 30

	const val normalIconButtonSize = 40
	const val largeIconButtonSize = 56

	const val textMaxLines = 2
	val messageTimeLineHeight = 18.sp
	const val lineSpacer = 8
	const val singleLineTextFieldPadding = 12

	/**
	 * Converts appearance.boxShape.size to dp for every corner. buttonShape and
	 * singleLineTextFieldShape build the same shape the same way.
	 */
	@Composable
	fun dialogShape(): RoundedCornerShape =
		RoundedCornerShape(appearance.boxShape.size.dp)

	@Composable
	fun buttonShape(): RoundedCornerShape =
		RoundedCornerShape(appearance.boxShape.size.dp)

	@Composable
	fun singleLineTextFieldShape(): RoundedCornerShape =
		RoundedCornerShape(appearance.boxShape.size.dp)

	// Only the top corners are rounded
	@Composable
	fun bottomDialogShape(): RoundedCornerShape =
		RoundedCornerShape(
			topStart = appearance.boxShape.size.dp,
			bottomStart = 0.dp,
			topEnd = appearance.boxShape.size.dp,
			bottomEnd = 0.dp,
		)

	@Composable
	fun messageTimeTextStyle(): TextStyle =
		MaterialTheme.typography.labelSmall.copy(fontSize = messageTimeFontSize, lineHeight = messageTimeLineHeight)


	/**
	 * Converts the titleMedium line height from sp to dp through the current density, so the
	 * result follows the font scale. For example, 24.sp at font scale 1.0 gives 24.dp, and at
	 * scale 1.5 it gives 36.dp.
	 */
	@Composable
	fun messageSingleTextLineHeight() =
		LocalDensity.current.run { MaterialTheme.typography.titleMedium.lineHeight.toDp() }

	/**
	 * Used as an expression with no else branch, so the compiler requires every MessageType value
	 * to be covered. RESPONSE_TEXT and BUTTONS share primaryContainer.
	 */
	@Composable
	fun messageColor(messageType: MessageType): Color =
		when (messageType) {
			MessageType.FROM_USER  -> MaterialTheme.colorScheme.surface
			MessageType.ERROR -> MaterialTheme.colorScheme.errorContainer
			MessageType.RESPONSE_TEXT -> MaterialTheme.colorScheme.primaryContainer
			MessageType.BUTTONS -> MaterialTheme.colorScheme.primaryContainer
		}

	@Composable
	fun dateChipHeight() =
		LocalDensity.current.run {
			// The chip is one titleMedium line plus a fixed 8.dp. For example, 24.sp at font scale
			// 1.0 gives 32.dp, and only the line part grows with font scale.
			MaterialTheme.typography.titleMedium.lineHeight.toDp() + 8.dp
		}

	@Composable
	fun dialogBackgroundColor(): Color {
		return MaterialTheme.colorScheme.surface
	}

	@Composable
	fun dialogHeaderColor(): Color =
		MaterialTheme.colorScheme.surfaceVariant

	@Composable
	fun screenBackgroundColor(): Color =
		MaterialTheme.colorScheme.surfaceContainer

	@Composable
	fun labelColor(): Color {
		return MaterialTheme.colorScheme.onSurfaceVariant
	}

	@Composable
	fun iconColor(): Color {
		return MaterialTheme.colorScheme.onSurfaceVariant
	}

	@Composable
	fun supportingTextColor(): Color {
		return MaterialTheme.colorScheme.onSurfaceVariant
	}

	@Composable
	fun errorColor(): Color {
		return MaterialTheme.colorScheme.error
	}

	/**
	 * Keeps titleMedium's size and line height but swaps in the font family returned by
	 * fontFamily(false, false).
	 */
	@Composable
	fun singleFieldTextStyle(): TextStyle =
		MaterialTheme.typography.titleMedium.copy(fontFamily = fontFamily(false, false))

	/**
	 * The container switches to surfaceContainerHighest on focus, and the text colour is derived
	 * from each container so it stays readable. Transparent indicators remove the underline in the
	 * focused, unfocused and error states.
	 */
	@Composable
	fun textFieldColors(): TextFieldColors =
		TextFieldDefaults.colors(
			focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
			focusedTextColor = contentColorFor(MaterialTheme.colorScheme.surfaceContainerHighest),
			unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
			unfocusedTextColor = contentColorFor(MaterialTheme.colorScheme.surfaceContainer),

			focusedIndicatorColor = Color.Transparent,
			unfocusedIndicatorColor = Color.Transparent,
			errorIndicatorColor = Color.Transparent,
		)

	/**
	 * Both focused and unfocused states use surface, so focusing the field changes neither its
	 * background nor its text colour. Only the indicators are hidden.
	 */
	@Composable
	fun messageFieldColors(): TextFieldColors =
		TextFieldDefaults.colors(
			focusedContainerColor = MaterialTheme.colorScheme.surface,
			focusedTextColor = contentColorFor(MaterialTheme.colorScheme.surface),
			unfocusedContainerColor = MaterialTheme.colorScheme.surface,
			unfocusedTextColor = contentColorFor(MaterialTheme.colorScheme.surface),

			focusedIndicatorColor = Color.Transparent,
			unfocusedIndicatorColor = Color.Transparent,
			errorIndicatorColor = Color.Transparent,
		)
}
