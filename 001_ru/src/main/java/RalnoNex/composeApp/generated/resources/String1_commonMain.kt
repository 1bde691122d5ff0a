/*
 * Declares named handles for commonMain string resources. Each handle is an extension property on
 * Res.string whose lazy block builds one StringResource. That StringResource points at a byte span
 * of values/strings.commonMain.cvr. A collector function then copies all 99 handles into a
 * caller's map, keyed by name. No file is read here: each StringResource records only an id, a key
 * and one unqualified ResourceItem (path, offset, size), and the resources library reads and
 * decodes that span when the text is requested. In file order, each span starts one byte after the
 * previous span ends, so the offsets stay valid only while the .cvr file is unchanged.
 */
package ralnonex.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Root folder of this package's resources. Every ResourceItem path below begins with exactly these
 * characters, followed by values/strings.commonMain.cvr.
 */
private val MD: String = "composeResources/ralnonex.composeapp.generated.resources/"

@delegate:ResourceContentHash(57418007)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_5: StringResource by lazy {
      // The first argument is the id, formed as "string:" plus the key. The second is the key,
      // which matches the property name and the map key used by the collector at the end of the
      // file. Renaming one of the three without the others makes them disagree.
      StringResource("string:month_5", "month_5", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6493, 23),
      ))
    }

/**
 * month_5c is declared after month_5, but its span comes first in the file: 6468 + 24 = 6492, one
 * skipped byte, then month_5 at 6493. Declarations follow the key names, not the file layout, so a
 * property's position here says nothing about its offset.
 */
@delegate:ResourceContentHash(-1717589506)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_5c: StringResource by lazy {
      StringResource("string:month_5c", "month_5c", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6468, 24),
      ))
    }

/**
 * month_6 fits its neighbours in both directions. month_6c ends at 6517 + 28 = 6545 (exclusive),
 * one byte is skipped, and month_6 starts at 6546. Then 6546 + 27 = 6573, so month_7c starts at
 * 6574.
 */
@delegate:ResourceContentHash(-1163462062)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_6: StringResource by lazy {
      StringResource("string:month_6", "month_6", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6546, 27),
      ))
    }

/**
 * The set passed to StringResource holds one ResourceItem with an empty qualifier set, which is
 * the default item. No locale-, theme- or density-qualified item sits beside it, so every lookup
 * of this key has only the span (6517, 28) to resolve to.
 */
@delegate:ResourceContentHash(-1864524687)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_6c: StringResource by lazy {
      StringResource("string:month_6c", "month_6c", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6517, 28),
      ))
    }

/**
 * month_7c ends at 6574 + 28 = 6602, and this item starts at 6603. If a string earlier in the .cvr
 * file grows or shrinks, this offset and every later one must move by the same difference.
 * Otherwise reads return a slice of a neighbouring entry.
 */
@delegate:ResourceContentHash(-1165309104)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_7: StringResource by lazy {
      StringResource("string:month_7", "month_7", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6603, 27),
      ))
    }

/**
 * Like every c-suffixed month key here, month_7c is stored just before its plain sibling:
 * 6574..6601, then month_7 from 6603.
 */
@delegate:ResourceContentHash(-1866371729)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_7c: StringResource by lazy {
      StringResource("string:month_7c", "month_7c", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6574, 28),
      ))
    }

/**
 * The size counts bytes of the stored entry, not characters. The library reads exactly 35 bytes
 * starting at 6664 (through 6698) and decodes from those. A wrong size would cut the entry short
 * or pull in bytes of the next one.
 */
@delegate:ResourceContentHash(151234685)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_8: StringResource by lazy {
      StringResource("string:month_8", "month_8", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6664, 35),
      ))
    }

/**
 * 6631 + 32 = 6663, which leaves byte 6663 between this span and month_8's start at 6664. The
 * c-suffixed key again comes before its plain sibling in the file.
 */
@delegate:ResourceContentHash(-1427945661)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_8c: StringResource by lazy {
      StringResource("string:month_8c", "month_8c", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6631, 32),
      ))
    }

/**
 * Spans in this file range from 23 bytes (month_5, version_pro) to 546 bytes
 * (start_trial_dialog_message). month_9's 39 bytes run from 6741 through 6779.
 */
@delegate:ResourceContentHash(-1431725521)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_9: StringResource by lazy {
      StringResource("string:month_9", "month_9", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6741, 39),
      ))
    }

/**
 * 6700 + 40 = 6740, then one byte, then month_9 at 6741. This is the same longer-key-first order
 * as the 5/5c, 6/6c, 7/7c and 8/8c pairs.
 */
@delegate:ResourceContentHash(-1678610965)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_9c: StringResource by lazy {
      StringResource("string:month_9c", "month_9c", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6700, 40),
      ))
    }

/**
 * The chain runs from the digit-named keys into the word-named ones without a break: month_9 ends
 * at 6741 + 39 = 6780, and month_one starts at 6781. Lookups match the key exactly, so "month_one"
 * has no link to any digit-named key.
 */
@delegate:ResourceContentHash(-425252151)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_one: StringResource by lazy {
      StringResource("string:month_one", "month_one", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6781, 33),
      ))
    }

/**
 * month_one's span ends at 6781 + 33 = 6814 (exclusive). This span starts at 6815 and covers 37
 * bytes, ending before month_two at 6853.
 */
@delegate:ResourceContentHash(1332646516)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_ten: StringResource by lazy {
      StringResource("string:month_ten", "month_ten", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6815, 37),
      ))
    }

/**
 * "month_two" sorts after "month_ten" by name, and the file stores them in that same order: 6815 +
 * 37 + 1 = 6853.
 */
@delegate:ResourceContentHash(-425239414)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.month_two: StringResource by lazy {
      StringResource("string:month_two", "month_two", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6853, 33),
      ))
    }

/**
 * At 223 bytes this is one of the larger spans. It starts right after month_two (6853 + 33 = 6886,
 * one skipped byte, 6887). no_messages_title follows it at 6887 + 223 + 1 = 7111.
 */
@delegate:ResourceContentHash(1545637998)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.no_messages_message: StringResource by lazy {
      StringResource("string:no_messages_message", "no_messages_message", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 6887, 223),
      ))
    }

/**
 * Its 61 bytes run from 7111 through 7171. Byte 7172 is skipped before
 * notification_permission_button.
 */
@delegate:ResourceContentHash(-1196473425)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.no_messages_title: StringResource by lazy {
      StringResource("string:no_messages_title", "no_messages_title", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7111, 61),
      ))
    }

/**
 * no_messages_title closes at 7111 + 61 = 7172, so this 78-byte span starts at 7173 and ends
 * before the message key at 7252.
 */
@delegate:ResourceContentHash(-558135192)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.notification_permission_button: StringResource by lazy {
      StringResource("string:notification_permission_button", "notification_permission_button", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7173, 78),
      ))
    }

/**
 * The lazy block only records the numbers 7252 and 243; the bytes 7252..7494 are read only when
 * the text itself is requested.
 */
@delegate:ResourceContentHash(1653211908)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.notification_permission_message: StringResource by lazy {
      StringResource("string:notification_permission_message", "notification_permission_message", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7252, 243),
      ))
    }

/**
 * This key and permission_dialog_open_settings are separate entries with separate spans, (7496,
 * 65) and (7848, 83). Changing the text of one leaves the other's bytes and key as they are.
 */
@delegate:ResourceContentHash(1056664622)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.open_settings: StringResource by lazy {
      StringResource("string:open_settings", "open_settings", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7496, 65),
      ))
    }

/**
 * 7562 + 285 = 7847, one skipped byte, then permission_dialog_open_settings at 7848. Resizing this
 * 285-byte entry would shift the offset of every entry stored after it.
 */
@delegate:ResourceContentHash(1136324875)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.permission_dialog_message: StringResource by lazy {
      StringResource("string:permission_dialog_message", "permission_dialog_message", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7562, 285),
      ))
    }

/**
 * 7848 + 83 = 7931 (exclusive), so permission_dialog_title starts at 7932. The file stores the
 * three permission_dialog_ keys in declaration order.
 */
@delegate:ResourceContentHash(1056664622)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.permission_dialog_open_settings: StringResource by lazy {
      StringResource("string:permission_dialog_open_settings", "permission_dialog_open_settings", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7848, 83),
      ))
    }

/**
 * permission_dialog_title ends at 7932 + 115 = 8047. The next bytes in the file belong to
 * pro_auth_dialog_email_supporting_text at 8048, not to pro_auth_dialog_email, even though that
 * one is declared first.
 */
@delegate:ResourceContentHash(790715617)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.permission_dialog_title: StringResource by lazy {
      StringResource("string:permission_dialog_title", "permission_dialog_title", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 7932, 115),
      ))
    }

/**
 * Its offset 8186 equals 8048 + 137 + 1, so it comes straight after the longer supporting_text
 * key, the same layout as month_5c and month_5.
 */
@delegate:ResourceContentHash(-1713180008)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_auth_dialog_email: StringResource by lazy {
      StringResource("string:pro_auth_dialog_email", "pro_auth_dialog_email", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8186, 37),
      ))
    }

/**
 * Declared after pro_auth_dialog_email but stored before it: the span 8048..8184 sits between
 * permission_dialog_title and pro_auth_dialog_email.
 */
@delegate:ResourceContentHash(819481516)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_auth_dialog_email_supporting_text: StringResource by lazy {
      StringResource("string:pro_auth_dialog_email_supporting_text", "pro_auth_dialog_email_supporting_text", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8048, 137),
      ))
    }

/**
 * Declaration order and file order match again here: 8186 + 37 = 8223, one skipped byte, then
 * 8224.
 */
@delegate:ResourceContentHash(113889830)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_auth_dialog_title: StringResource by lazy {
      StringResource("string:pro_auth_dialog_title", "pro_auth_dialog_title", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8224, 61),
      ))
    }

/**
 * From here to pro_succeeded_dialog_auth_success, the pro_ entries follow each other in
 * declaration order with no interleaving: 8286, 8392, 8471, 8604, 8680, 8741, 8852, 8921, 9014.
 * Each offset equals the previous offset plus its size plus one.
 */
@delegate:ResourceContentHash(-1020296889)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_email_validation_not_send: StringResource by lazy {
      StringResource("string:pro_email_validation_not_send", "pro_email_validation_not_send", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8286, 105),
      ))
    }

@delegate:ResourceContentHash(-313448892)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_email_validation_not_valid: StringResource by lazy {
      StringResource("string:pro_email_validation_not_valid", "pro_email_validation_not_valid", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8392, 78),
      ))
    }

/**
 * 132 bytes from 8471, so this span ends at 8603 (exclusive). pro_register_owner_code_not_correct
 * begins one byte later at 8604.
 */
@delegate:ResourceContentHash(712168538)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_message_restore_product_free: StringResource by lazy {
      StringResource("string:pro_message_restore_product_free", "pro_message_restore_product_free", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8471, 132),
      ))
    }

@delegate:ResourceContentHash(472509146)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_register_owner_code_not_correct: StringResource by lazy {
      StringResource("string:pro_register_owner_code_not_correct", "pro_register_owner_code_not_correct", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8604, 75),
      ))
    }

/**
 * 60 bytes from 8680 through 8739, ending before pro_restore_dialog_message at 8741.
 */
@delegate:ResourceContentHash(-190555824)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_restore_dialog_label: StringResource by lazy {
      StringResource("string:pro_restore_dialog_label", "pro_restore_dialog_label", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8680, 60),
      ))
    }

@delegate:ResourceContentHash(-916848209)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_restore_dialog_message: StringResource by lazy {
      StringResource("string:pro_restore_dialog_message", "pro_restore_dialog_message", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8741, 110),
      ))
    }

/**
 * 8741 + 110 + 1 = 8852. The three pro_restore_dialog_ keys (label, message, title) are stored in
 * that name order.
 */
@delegate:ResourceContentHash(-1720736385)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_restore_dialog_title: StringResource by lazy {
      StringResource("string:pro_restore_dialog_title", "pro_restore_dialog_title", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8852, 68),
      ))
    }

@delegate:ResourceContentHash(-1294188501)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_server_respond_authenticate_fail: StringResource by lazy {
      StringResource("string:pro_server_respond_authenticate_fail", "pro_server_respond_authenticate_fail", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 8921, 92),
      ))
    }

/**
 * The pro_ entries end here at 9014 + 93 = 9107 (exclusive), and the speech_ entries start at
 * 9108.
 */
@delegate:ResourceContentHash(-672428171)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.pro_succeeded_dialog_auth_success: StringResource by lazy {
      StringResource("string:pro_succeeded_dialog_auth_success", "pro_succeeded_dialog_auth_success", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9014, 93),
      ))
    }

/**
 * 212 bytes from 9108 through 9319. From here to speech_unavailable, every offset equals the
 * previous offset plus its size plus one, in declaration order.
 */
@delegate:ResourceContentHash(408263641)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_balance_empty: StringResource by lazy {
      StringResource("string:speech_balance_empty", "speech_balance_empty", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9108, 212),
      ))
    }

@delegate:ResourceContentHash(-363360956)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_error: StringResource by lazy {
      StringResource("string:speech_error", "speech_error", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9321, 136),
      ))
    }

/**
 * speech_error ends at 9321 + 136 = 9457 (exclusive), so this span starts at 9458 and runs for 107
 * bytes.
 */
@delegate:ResourceContentHash(724634005)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_error_initialization: StringResource by lazy {
      StringResource("string:speech_recognition_error_initialization", "speech_recognition_error_initialization", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9458, 107),
      ))
    }

@delegate:ResourceContentHash(370220148)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_error_no_permission: StringResource by lazy {
      StringResource("string:speech_recognition_error_no_permission", "speech_recognition_error_no_permission", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9566, 150),
      ))
    }

/**
 * 148 bytes from 9717. This key differs from speech_recognition_error_initialization only by name;
 * the two have unrelated spans, (9717, 148) and (9458, 107).
 */
@delegate:ResourceContentHash(27275250)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_error_not_initialized: StringResource by lazy {
      StringResource("string:speech_recognition_error_not_initialized", "speech_recognition_error_not_initialized", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9717, 148),
      ))
    }

@delegate:ResourceContentHash(1509377919)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_error_start: StringResource by lazy {
      StringResource("string:speech_recognition_error_start", "speech_recognition_error_start", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9866, 82),
      ))
    }

/**
 * 9866 + 82 + 1 = 9949. The _start and _stop error keys sit next to each other in the file, in
 * name order.
 */
@delegate:ResourceContentHash(-116900174)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_error_stop: StringResource by lazy {
      StringResource("string:speech_recognition_error_stop", "speech_recognition_error_stop", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 9949, 85),
      ))
    }

@delegate:ResourceContentHash(149098251)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_grant_permission: StringResource by lazy {
      StringResource("string:speech_recognition_grant_permission", "speech_recognition_grant_permission", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10035, 103),
      ))
    }

/**
 * 10035 + 103 = 10138 (exclusive) closes speech_recognition_grant_permission; this 79-byte span
 * follows at 10139.
 */
@delegate:ResourceContentHash(1924461432)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_initializing: StringResource by lazy {
      StringResource("string:speech_recognition_initializing", "speech_recognition_initializing", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10139, 79),
      ))
    }

@delegate:ResourceContentHash(-1866351674)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_permission_required: StringResource by lazy {
      StringResource("string:speech_recognition_permission_required", "speech_recognition_permission_required", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10219, 166),
      ))
    }

@delegate:ResourceContentHash(1318104760)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_recognized_text_label: StringResource by lazy {
      StringResource("string:speech_recognition_recognized_text_label", "speech_recognition_recognized_text_label", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10386, 96),
      ))
    }

/**
 * 10386 + 96 + 1 = 10483. The recording, start and stop keys that follow are each 68 to 75 bytes
 * long.
 */
@delegate:ResourceContentHash(-205670781)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_recording: StringResource by lazy {
      StringResource("string:speech_recognition_recording", "speech_recognition_recording", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10483, 68),
      ))
    }

@delegate:ResourceContentHash(-999774707)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_start: StringResource by lazy {
      StringResource("string:speech_recognition_start", "speech_recognition_start", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10552, 68),
      ))
    }

@delegate:ResourceContentHash(-1716183183)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_recognition_stop: StringResource by lazy {
      StringResource("string:speech_recognition_stop", "speech_recognition_stop", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10621, 75),
      ))
    }

/**
 * 10697 + 122 = 10819 (exclusive) ends the speech_ entries, and start_trial_dialog_message follows
 * at 10820.
 */
@delegate:ResourceContentHash(-687269270)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.speech_unavailable: StringResource by lazy {
      StringResource("string:speech_unavailable", "speech_unavailable", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10697, 122),
      ))
    }

/**
 * This is the largest span in this file: 546 bytes from 10820 through 11365. The lazy delegate
 * keeps only its offset and size, so building the handle reads none of those bytes.
 */
@delegate:ResourceContentHash(188571509)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.start_trial_dialog_message: StringResource by lazy {
      StringResource("string:start_trial_dialog_message", "start_trial_dialog_message", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 10820, 546),
      ))
    }

/**
 * 10820 + 546 + 1 = 11367. Its 104 bytes end at 11470, and byte 11471 is skipped before the
 * subscription_button_ keys.
 */
@delegate:ResourceContentHash(-2107700485)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.start_trial_dialog_title: StringResource by lazy {
      StringResource("string:start_trial_dialog_title", "start_trial_dialog_title", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11367, 104),
      ))
    }

/**
 * The four subscription_button_ keys are declared by name (1_month, 1_year, 3_months, 6_months),
 * and their spans follow the same order: 11472, 11544, 11607, 11680.
 */
@delegate:ResourceContentHash(1628976227)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.subscription_button_1_month: StringResource by lazy {
      StringResource("string:subscription_button_1_month", "subscription_button_1_month", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11472, 71),
      ))
    }

@delegate:ResourceContentHash(1955608338)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.subscription_button_1_year: StringResource by lazy {
      StringResource("string:subscription_button_1_year", "subscription_button_1_year", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11544, 62),
      ))
    }

@delegate:ResourceContentHash(1104364386)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.subscription_button_3_months: StringResource by lazy {
      StringResource("string:subscription_button_3_months", "subscription_button_3_months", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11607, 72),
      ))
    }

@delegate:ResourceContentHash(633656613)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.subscription_button_6_months: StringResource by lazy {
      StringResource("string:subscription_button_6_months", "subscription_button_6_months", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11680, 76),
      ))
    }

/**
 * 11680 + 76 + 1 = 11757. This 236-byte span ends at 11992, and the tool_response_ entries follow
 * at 11994.
 */
@delegate:ResourceContentHash(-1113615410)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.subscription_expired: StringResource by lazy {
      StringResource("string:subscription_expired", "subscription_expired", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11757, 236),
      ))
    }

/**
 * The tool_response_ entries start at 11994 = 11757 + 236 + 1, and from here through
 * tool_response_ui_color they stay in declaration order.
 */
@delegate:ResourceContentHash(-88224833)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_corner_radius: StringResource by lazy {
      StringResource("string:tool_response_corner_radius", "tool_response_corner_radius", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 11994, 95),
      ))
    }

@delegate:ResourceContentHash(-2019194144)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_empty_tools: StringResource by lazy {
      StringResource("string:tool_response_empty_tools", "tool_response_empty_tools", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12090, 117),
      ))
    }

@delegate:ResourceContentHash(-969602234)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_font_size: StringResource by lazy {
      StringResource("string:tool_response_font_size", "tool_response_font_size", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12208, 99),
      ))
    }

/**
 * tool_response_note_created, _note_edited and _notes_created are three distinct keys with spans
 * (12308, 82), (12391, 85) and (12477, 83). A lookup for one never falls back to another with a
 * similar name.
 */
@delegate:ResourceContentHash(1296139219)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_note_created: StringResource by lazy {
      StringResource("string:tool_response_note_created", "tool_response_note_created", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12308, 82),
      ))
    }

@delegate:ResourceContentHash(-1879828030)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_note_edited: StringResource by lazy {
      StringResource("string:tool_response_note_edited", "tool_response_note_edited", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12391, 85),
      ))
    }

@delegate:ResourceContentHash(-1395119800)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_notes_created: StringResource by lazy {
      StringResource("string:tool_response_notes_created", "tool_response_notes_created", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12477, 83),
      ))
    }

@delegate:ResourceContentHash(-32568051)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_theme: StringResource by lazy {
      StringResource("string:tool_response_theme", "tool_response_theme", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12561, 99),
      ))
    }

/**
 * tool_response_ui_color ends at 12661 + 94 = 12755 (exclusive). The next bytes belong to
 * ui_color_blueViolet at 12756, not to ui_color_blue.
 */
@delegate:ResourceContentHash(1792307681)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.tool_response_ui_color: StringResource by lazy {
      StringResource("string:tool_response_ui_color", "tool_response_ui_color", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12661, 94),
      ))
    }

/**
 * Stored after ui_color_blueViolet: 12756 + 67 = 12823, one skipped byte, then 12824. Any change
 * to blueViolet's stored length therefore shifts this offset too.
 */
@delegate:ResourceContentHash(1246064207)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_blue: StringResource by lazy {
      StringResource("string:ui_color_blue", "ui_color_blue", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12824, 57),
      ))
    }

/**
 * The only key in this file with an uppercase letter. String map lookups are case-sensitive, so it
 * must be written exactly "ui_color_blueViolet", with the capital V.
 */
@delegate:ResourceContentHash(-1044335070)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_blueViolet: StringResource by lazy {
      StringResource("string:ui_color_blueViolet", "ui_color_blueViolet", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12756, 67),
      ))
    }

/**
 * From ui_color_cherry onward, the ui_color_ spans follow declaration order again: 12882, 12922,
 * 12965, 13011, 13052, 13094, and so on. Each offset is the previous offset plus its size plus
 * one.
 */
@delegate:ResourceContentHash(1636301106)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_cherry: StringResource by lazy {
      StringResource("string:ui_color_cherry", "ui_color_cherry", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12882, 39),
      ))
    }

@delegate:ResourceContentHash(1445385711)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_coral: StringResource by lazy {
      StringResource("string:ui_color_coral", "ui_color_coral", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12922, 42),
      ))
    }

@delegate:ResourceContentHash(-1057984566)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_cyan: StringResource by lazy {
      StringResource("string:ui_color_cyan", "ui_color_cyan", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 12965, 45),
      ))
    }

@delegate:ResourceContentHash(-197586702)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_fuchsia: StringResource by lazy {
      StringResource("string:ui_color_fuchsia", "ui_color_fuchsia", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13011, 40),
      ))
    }

@delegate:ResourceContentHash(-1662069327)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_gold: StringResource by lazy {
      StringResource("string:ui_color_gold", "ui_color_gold", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13052, 41),
      ))
    }

@delegate:ResourceContentHash(-968502602)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_green: StringResource by lazy {
      StringResource("string:ui_color_green", "ui_color_green", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13094, 46),
      ))
    }

/**
 * 13094 + 46 + 1 = 13141. Its 39 bytes end at 13179, before ui_color_lavender at 13181.
 */
@delegate:ResourceContentHash(1491822034)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_indigo: StringResource by lazy {
      StringResource("string:ui_color_indigo", "ui_color_indigo", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13141, 39),
      ))
    }

@delegate:ResourceContentHash(-562130265)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_lavender: StringResource by lazy {
      StringResource("string:ui_color_lavender", "ui_color_lavender", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13181, 49),
      ))
    }

@delegate:ResourceContentHash(-1449192492)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_lemon: StringResource by lazy {
      StringResource("string:ui_color_lemon", "ui_color_lemon", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13231, 38),
      ))
    }

@delegate:ResourceContentHash(-1655225594)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_lime: StringResource by lazy {
      StringResource("string:ui_color_lime", "ui_color_lime", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13270, 57),
      ))
    }

@delegate:ResourceContentHash(-131591098)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_magenta: StringResource by lazy {
      StringResource("string:ui_color_magenta", "ui_color_magenta", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13328, 48),
      ))
    }

@delegate:ResourceContentHash(151336053)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_mint: StringResource by lazy {
      StringResource("string:ui_color_mint", "ui_color_mint", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13377, 45),
      ))
    }

/**
 * 13377 + 45 = 13422 (exclusive) closes ui_color_mint, so this 47-byte span starts at 13423.
 */
@delegate:ResourceContentHash(-670051332)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_orange: StringResource by lazy {
      StringResource("string:ui_color_orange", "ui_color_orange", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13423, 47),
      ))
    }

@delegate:ResourceContentHash(-959009619)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_peach: StringResource by lazy {
      StringResource("string:ui_color_peach", "ui_color_peach", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13471, 46),
      ))
    }

@delegate:ResourceContentHash(1672167792)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_periwinkle: StringResource by lazy {
      StringResource("string:ui_color_periwinkle", "ui_color_periwinkle", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13518, 59),
      ))
    }

@delegate:ResourceContentHash(-1541544634)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_plum: StringResource by lazy {
      StringResource("string:ui_color_plum", "ui_color_plum", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13578, 49),
      ))
    }

/**
 * 13578 + 49 + 1 = 13628. Its 40 bytes run through 13667, and ui_color_rose starts at 13669.
 */
@delegate:ResourceContentHash(1002350248)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_red: StringResource by lazy {
      StringResource("string:ui_color_red", "ui_color_red", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13628, 40),
      ))
    }

@delegate:ResourceContentHash(751856558)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_rose: StringResource by lazy {
      StringResource("string:ui_color_rose", "ui_color_rose", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13669, 33),
      ))
    }

@delegate:ResourceContentHash(-172363009)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_sage: StringResource by lazy {
      StringResource("string:ui_color_sage", "ui_color_sage", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13703, 41),
      ))
    }

@delegate:ResourceContentHash(-462032763)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_salmon: StringResource by lazy {
      StringResource("string:ui_color_salmon", "ui_color_salmon", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13745, 39),
      ))
    }

@delegate:ResourceContentHash(43255594)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_sea: StringResource by lazy {
      StringResource("string:ui_color_sea", "ui_color_sea", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13785, 36),
      ))
    }

/**
 * 13785 + 36 + 1 = 13822. ui_color_turquoise, the last ui_color_ entry, follows at 13822 + 53 + 1
 * = 13876.
 */
@delegate:ResourceContentHash(-1799566641)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_teal: StringResource by lazy {
      StringResource("string:ui_color_teal", "ui_color_teal", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13822, 53),
      ))
    }

@delegate:ResourceContentHash(521436734)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.ui_color_turquoise: StringResource by lazy {
      StringResource("string:ui_color_turquoise", "ui_color_turquoise", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13876, 46),
      ))
    }

/**
 * The four version_ keys are stored one after another from 13923: free (28), pro (23), trial (29),
 * ultimate (36). Together they end at 14041, and welcome_auth_button follows at 14043.
 */
@delegate:ResourceContentHash(-2056225067)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.version_free: StringResource by lazy {
      StringResource("string:version_free", "version_free", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13923, 28),
      ))
    }

@delegate:ResourceContentHash(2603839)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.version_pro: StringResource by lazy {
      StringResource("string:version_pro", "version_pro", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13952, 23),
      ))
    }

@delegate:ResourceContentHash(1258319324)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.version_trial: StringResource by lazy {
      StringResource("string:version_trial", "version_trial", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 13976, 29),
      ))
    }

/**
 * 13976 + 29 + 1 = 14006. The 36 bytes end at 14042 (exclusive), one byte before
 * welcome_auth_button.
 */
@delegate:ResourceContentHash(784192721)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.version_ultimate: StringResource by lazy {
      StringResource("string:version_ultimate", "version_ultimate", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14006, 36),
      ))
    }

@delegate:ResourceContentHash(-1462533199)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.welcome_auth_button: StringResource by lazy {
      StringResource("string:welcome_auth_button", "welcome_auth_button", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14043, 43),
      ))
    }

/**
 * 415 bytes from 14087 through 14501. This is the second largest span here after
 * start_trial_dialog_message, and it is followed by welcome_greeting at 14503.
 */
@delegate:ResourceContentHash(-269725434)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.welcome_description: StringResource by lazy {
      StringResource("string:welcome_description", "welcome_description", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14087, 415),
      ))
    }

@delegate:ResourceContentHash(-501144289)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.welcome_greeting: StringResource by lazy {
      StringResource("string:welcome_greeting", "welcome_greeting", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14503, 64),
      ))
    }

/**
 * 14503 + 64 + 1 = 14568. The welcome_ keys (auth_button, description, greeting, signature) are
 * stored in that name order.
 */
@delegate:ResourceContentHash(-1487232649)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.welcome_signature: StringResource by lazy {
      StringResource("string:welcome_signature", "welcome_signature", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14568, 65),
      ))
    }

/**
 * The year_ keys are declared and stored in name order (one, ten, two), not in numeric order:
 * 14634, 14659, 14684.
 */
@delegate:ResourceContentHash(-1144880600)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.year_one: StringResource by lazy {
      StringResource("string:year_one", "year_one", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14634, 24),
      ))
    }

@delegate:ResourceContentHash(-57047677)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.year_ten: StringResource by lazy {
      StringResource("string:year_ten", "year_ten", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14659, 24),
      ))
    }

/**
 * This is the last span in the file: 14684 + 28 = 14712 (exclusive), so byte 14711 is the highest
 * offset any entry in this file reads.
 */
@delegate:ResourceContentHash(888939872)
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.year_two: StringResource by lazy {
      StringResource("string:year_two", "year_two", setOf(
        ResourceItem(setOf(), "composeResources/ralnonex.composeapp.generated.resources/values/strings.commonMain.cvr", 14684, 28),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each put pairs a key literal with the property of the same name. The literal is not derived
  // from the property, so a rename must update the property, this literal and the key inside the
  // StringResource together.
  map.put("month_5", Res.string.month_5)
  map.put("month_5c", Res.string.month_5c)
  map.put("month_6", Res.string.month_6)
  map.put("month_6c", Res.string.month_6c)
  map.put("month_7", Res.string.month_7)
  map.put("month_7c", Res.string.month_7c)
  map.put("month_8", Res.string.month_8)
  map.put("month_8c", Res.string.month_8c)
  map.put("month_9", Res.string.month_9)
  map.put("month_9c", Res.string.month_9c)
  // Keys are added in declaration order, but the order only matters when two puts share a key. All
  // 99 keys in this function are distinct.
  map.put("month_one", Res.string.month_one)
  map.put("month_ten", Res.string.month_ten)
  map.put("month_two", Res.string.month_two)
  map.put("no_messages_message", Res.string.no_messages_message)
  map.put("no_messages_title", Res.string.no_messages_title)
  map.put("notification_permission_button", Res.string.notification_permission_button)
  map.put("notification_permission_message", Res.string.notification_permission_message)
  map.put("open_settings", Res.string.open_settings)
  map.put("permission_dialog_message", Res.string.permission_dialog_message)
  map.put("permission_dialog_open_settings", Res.string.permission_dialog_open_settings)
  map.put("permission_dialog_title", Res.string.permission_dialog_title)
  map.put("pro_auth_dialog_email", Res.string.pro_auth_dialog_email)
  map.put("pro_auth_dialog_email_supporting_text", Res.string.pro_auth_dialog_email_supporting_text)
  map.put("pro_auth_dialog_title", Res.string.pro_auth_dialog_title)
  map.put("pro_email_validation_not_send", Res.string.pro_email_validation_not_send)
  map.put("pro_email_validation_not_valid", Res.string.pro_email_validation_not_valid)
  map.put("pro_message_restore_product_free", Res.string.pro_message_restore_product_free)
  map.put("pro_register_owner_code_not_correct", Res.string.pro_register_owner_code_not_correct)
  map.put("pro_restore_dialog_label", Res.string.pro_restore_dialog_label)
  map.put("pro_restore_dialog_message", Res.string.pro_restore_dialog_message)
  map.put("pro_restore_dialog_title", Res.string.pro_restore_dialog_title)
  map.put("pro_server_respond_authenticate_fail", Res.string.pro_server_respond_authenticate_fail)
  map.put("pro_succeeded_dialog_auth_success", Res.string.pro_succeeded_dialog_auth_success)
  map.put("speech_balance_empty", Res.string.speech_balance_empty)
  map.put("speech_error", Res.string.speech_error)
  map.put("speech_recognition_error_initialization", Res.string.speech_recognition_error_initialization)
  map.put("speech_recognition_error_no_permission", Res.string.speech_recognition_error_no_permission)
  map.put("speech_recognition_error_not_initialized", Res.string.speech_recognition_error_not_initialized)
  map.put("speech_recognition_error_start", Res.string.speech_recognition_error_start)
  map.put("speech_recognition_error_stop", Res.string.speech_recognition_error_stop)
  map.put("speech_recognition_grant_permission", Res.string.speech_recognition_grant_permission)
  map.put("speech_recognition_initializing", Res.string.speech_recognition_initializing)
  map.put("speech_recognition_permission_required", Res.string.speech_recognition_permission_required)
  map.put("speech_recognition_recognized_text_label", Res.string.speech_recognition_recognized_text_label)
  map.put("speech_recognition_recording", Res.string.speech_recognition_recording)
  map.put("speech_recognition_start", Res.string.speech_recognition_start)
  map.put("speech_recognition_stop", Res.string.speech_recognition_stop)
  map.put("speech_unavailable", Res.string.speech_unavailable)
  map.put("start_trial_dialog_message", Res.string.start_trial_dialog_message)
  map.put("start_trial_dialog_title", Res.string.start_trial_dialog_title)
  map.put("subscription_button_1_month", Res.string.subscription_button_1_month)
  map.put("subscription_button_1_year", Res.string.subscription_button_1_year)
  map.put("subscription_button_3_months", Res.string.subscription_button_3_months)
  map.put("subscription_button_6_months", Res.string.subscription_button_6_months)
  map.put("subscription_expired", Res.string.subscription_expired)
  map.put("tool_response_corner_radius", Res.string.tool_response_corner_radius)
  map.put("tool_response_empty_tools", Res.string.tool_response_empty_tools)
  map.put("tool_response_font_size", Res.string.tool_response_font_size)
  map.put("tool_response_note_created", Res.string.tool_response_note_created)
  map.put("tool_response_note_edited", Res.string.tool_response_note_edited)
  map.put("tool_response_notes_created", Res.string.tool_response_notes_created)
  map.put("tool_response_theme", Res.string.tool_response_theme)
  map.put("tool_response_ui_color", Res.string.tool_response_ui_color)
  // This line and the put for ui_color_blueViolet below use keys that share a prefix, but map keys
  // match whole strings, so each maps to its own StringResource.
  map.put("ui_color_blue", Res.string.ui_color_blue)
  map.put("ui_color_blueViolet", Res.string.ui_color_blueViolet)
  map.put("ui_color_cherry", Res.string.ui_color_cherry)
  map.put("ui_color_coral", Res.string.ui_color_coral)
  map.put("ui_color_cyan", Res.string.ui_color_cyan)
  map.put("ui_color_fuchsia", Res.string.ui_color_fuchsia)
  map.put("ui_color_gold", Res.string.ui_color_gold)
  map.put("ui_color_green", Res.string.ui_color_green)
  map.put("ui_color_indigo", Res.string.ui_color_indigo)
  map.put("ui_color_lavender", Res.string.ui_color_lavender)
  map.put("ui_color_lemon", Res.string.ui_color_lemon)
  map.put("ui_color_lime", Res.string.ui_color_lime)
  map.put("ui_color_magenta", Res.string.ui_color_magenta)
  map.put("ui_color_mint", Res.string.ui_color_mint)
  map.put("ui_color_orange", Res.string.ui_color_orange)
  map.put("ui_color_peach", Res.string.ui_color_peach)
  map.put("ui_color_periwinkle", Res.string.ui_color_periwinkle)
  map.put("ui_color_plum", Res.string.ui_color_plum)
  map.put("ui_color_red", Res.string.ui_color_red)
  map.put("ui_color_rose", Res.string.ui_color_rose)
  map.put("ui_color_sage", Res.string.ui_color_sage)
  map.put("ui_color_salmon", Res.string.ui_color_salmon)
  map.put("ui_color_sea", Res.string.ui_color_sea)
  map.put("ui_color_teal", Res.string.ui_color_teal)
  map.put("ui_color_turquoise", Res.string.ui_color_turquoise)
  map.put("version_free", Res.string.version_free)
  map.put("version_pro", Res.string.version_pro)
  map.put("version_trial", Res.string.version_trial)
  map.put("version_ultimate", Res.string.version_ultimate)
  map.put("welcome_auth_button", Res.string.welcome_auth_button)
  map.put("welcome_description", Res.string.welcome_description)
  map.put("welcome_greeting", Res.string.welcome_greeting)
  map.put("welcome_signature", Res.string.welcome_signature)
  map.put("year_one", Res.string.year_one)
  map.put("year_ten", Res.string.year_ten)
  // After this last put, the map holds these 99 entries, plus whatever keys the caller had already
  // stored under other names.
  map.put("year_two", Res.string.year_two)
}
