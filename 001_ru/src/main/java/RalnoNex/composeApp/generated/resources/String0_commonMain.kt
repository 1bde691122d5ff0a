/*
 * Declares one lazily built StringResource descriptor per string key as an extension property on
 * Res.string. Each descriptor points at a byte range inside the single strings.commonMain.cvr file
 * under the MD prefix. No text is read here: a descriptor records an id, a key and one
 * ResourceItem with an empty qualifier set, a path, a byte offset and a byte length, and the
 * Compose resources runtime reads that slice only when the string is requested. The ranges sit end
 * to end with one byte between neighbours, in a file order that is not always the declaration
 * order. _collectCommonMainString0Resources copies every property into a caller-supplied map under
 * the same key, which forces each lazy value to be built.
 */
package ralnonex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below, each of which appends
 * values/strings.commonMain.cvr to it. A private const is inlined into each string template when
 * compiled, so one wrong character here would misdirect every string in this file at once.
 */
private const val MD: String = "composeResources/ralnonex.composeapp.generated.resources/"

@delegate:ResourceContentHash(-2751709)
internal val Res.string.ai_consent_accept: StringResource by lazy {
      // The arguments are id, key and items. The id is the key prefixed with string:. The key must
      // match the map key used for this property in _collectCommonMainString0Resources, so that a
      // lookup by name and direct property access give the same descriptor.
      StringResource("string:ai_consent_accept", "ai_consent_accept", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 65),
      ))
    }

@delegate:ResourceContentHash(-908553002)
internal val Res.string.ai_consent_agreed_reply: StringResource by lazy {
      // Offset 76 = 10 + 65 + 1: each range begins one byte after the previous range ends, so byte
      // 75 belongs to neither string. Lengthening any earlier text moves every later offset, so
      // the numbers in this file have to shift together rather than be edited one at a time.
      StringResource("string:ai_consent_agreed_reply", "ai_consent_agreed_reply", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 76, 55),
      ))
    }

@delegate:ResourceContentHash(2006176996)
internal val Res.string.ai_consent_description: StringResource by lazy {
      // At 934 bytes this is the longest range here, spanning bytes 132 through 1065. The gap byte
      // is 1066, and ai_consent_privacy_policy starts at 1067 = 132 + 934 + 1.
      StringResource("string:ai_consent_description", "ai_consent_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 132, 934),
      ))
    }

@delegate:ResourceContentHash(-1698211015)
internal val Res.string.ai_consent_privacy_policy: StringResource by lazy {
      // This range covers bytes 1067 through 1171, since 1067 + 105 = 1172 is the gap byte.
      // ai_consent_terms therefore starts at 1173.
      StringResource("string:ai_consent_privacy_policy", "ai_consent_privacy_policy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1067, 105),
      ))
    }

@delegate:ResourceContentHash(-658367226)
internal val Res.string.ai_consent_terms: StringResource by lazy {
      StringResource("string:ai_consent_terms", "ai_consent_terms", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1173, 80),
      ))
    }

@delegate:ResourceContentHash(-107858532)
internal val Res.string.ai_thinking_response: StringResource by lazy {
      // 1254 = 1173 + 80 + 1, following ai_consent_terms. This 88-byte range ends at 1341, and
      // app_icon_free starts at 1343.
      StringResource("string:ai_thinking_response", "ai_thinking_response", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1254, 88),
      ))
    }

@delegate:ResourceContentHash(1738768216)
internal val Res.string.app_icon_free: StringResource by lazy {
      // 1343..1375 (33 bytes) follows ai_thinking_response. app_name starts at 1377 = 1343 + 33 +
      // 1.
      StringResource("string:app_icon_free", "app_icon_free", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1343, 33),
      ))
    }

@delegate:ResourceContentHash(1738513378)
internal val Res.string.app_name: StringResource by lazy {
      StringResource("string:app_name", "app_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1377, 28),
      ))
    }

@delegate:ResourceContentHash(-738733094)
internal val Res.string.assistant_message_hint: StringResource by lazy {
      StringResource("string:assistant_message_hint", "assistant_message_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1406, 54),
      ))
    }

@delegate:ResourceContentHash(752156272)
internal val Res.string.balance_label: StringResource by lazy {
      // balance_label and balance_topup_button are adjacent both in source order and in the file:
      // 1461 + 53 + 1 = 1515, which is the topup button's offset.
      StringResource("string:balance_label", "balance_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1461, 53),
      ))
    }

@delegate:ResourceContentHash(1684465389)
internal val Res.string.balance_topup_button: StringResource by lazy {
      StringResource("string:balance_topup_button", "balance_topup_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1515, 72),
      ))
    }

@delegate:ResourceContentHash(1136217302)
internal val Res.string.button_pro: StringResource by lazy {
      StringResource("string:button_pro", "button_pro", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1588, 42),
      ))
    }

@delegate:ResourceContentHash(-1029269078)
internal val Res.string.button_skip: StringResource by lazy {
      StringResource("string:button_skip", "button_skip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1631, 47),
      ))
    }

@delegate:ResourceContentHash(-531832959)
internal val Res.string.button_start_test: StringResource by lazy {
      // 1679 = 1631 + 47 + 1, after button_skip. The range ends at 1731, and the next byte range
      // in the file belongs to dayOfWeek_friday2 at 1733, not to dayOfWeek_friday, which is
      // declared next.
      StringResource("string:button_start_test", "button_start_test", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1679, 53),
      ))
    }

@delegate:ResourceContentHash(430781341)
internal val Res.string.dayOfWeek_friday: StringResource by lazy {
      // Here file order and declaration order part ways. dayOfWeek_friday2 occupies bytes
      // 1733..1777, and this entry follows it at 1779..1810, so the 2 variant comes first in the
      // file even though it is declared second. Offsets locate text, and declaration position does
      // not, so reordering these properties has no effect, but changing a number does.
      StringResource("string:dayOfWeek_friday", "dayOfWeek_friday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1779, 32),
      ))
    }

@delegate:ResourceContentHash(-1769204557)
internal val Res.string.dayOfWeek_friday2: StringResource by lazy {
      // 1733 = 1679 + 53 + 1, right after button_start_test, which makes this the first
      // day-of-week range in the file. 1733 + 45 = 1778 is the gap byte before dayOfWeek_friday at
      // 1779.
      StringResource("string:dayOfWeek_friday2", "dayOfWeek_friday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1733, 45),
      ))
    }

@delegate:ResourceContentHash(430283543)
internal val Res.string.dayOfWeek_monday: StringResource by lazy {
      // dayOfWeek_monday2 spans 1812..1868, and this entry starts at 1870 = 1812 + 57 + 1. The
      // same 2-first layout holds for every day pair in this block.
      StringResource("string:dayOfWeek_monday", "dayOfWeek_monday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1870, 32),
      ))
    }

@delegate:ResourceContentHash(-1881371244)
internal val Res.string.dayOfWeek_monday2: StringResource by lazy {
      StringResource("string:dayOfWeek_monday2", "dayOfWeek_monday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1812, 57),
      ))
    }

@delegate:ResourceContentHash(2033426626)
internal val Res.string.dayOfWeek_saturday: StringResource by lazy {
      StringResource("string:dayOfWeek_saturday", "dayOfWeek_saturday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1951, 34),
      ))
    }

@delegate:ResourceContentHash(390399523)
internal val Res.string.dayOfWeek_saturday2: StringResource by lazy {
      StringResource("string:dayOfWeek_saturday2", "dayOfWeek_saturday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1903, 47),
      ))
    }

@delegate:ResourceContentHash(1261005578)
internal val Res.string.dayOfWeek_sunday: StringResource by lazy {
      // 2044 = 1986 + 57 + 1, following dayOfWeek_sunday2. This 32-byte range ends at 2075, and
      // dayOfWeek_thursday2 starts at 2077.
      StringResource("string:dayOfWeek_sunday", "dayOfWeek_sunday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2044, 32),
      ))
    }

@delegate:ResourceContentHash(852935358)
internal val Res.string.dayOfWeek_sunday2: StringResource by lazy {
      StringResource("string:dayOfWeek_sunday2", "dayOfWeek_sunday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1986, 57),
      ))
    }

@delegate:ResourceContentHash(-1402078969)
internal val Res.string.dayOfWeek_thursday: StringResource by lazy {
      StringResource("string:dayOfWeek_thursday", "dayOfWeek_thursday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2125, 34),
      ))
    }

@delegate:ResourceContentHash(892410857)
internal val Res.string.dayOfWeek_thursday2: StringResource by lazy {
      StringResource("string:dayOfWeek_thursday2", "dayOfWeek_thursday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2077, 47),
      ))
    }

@delegate:ResourceContentHash(1261026720)
internal val Res.string.dayOfWeek_tuesday: StringResource by lazy {
      StringResource("string:dayOfWeek_tuesday", "dayOfWeek_tuesday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2207, 33),
      ))
    }

@delegate:ResourceContentHash(-1133014316)
internal val Res.string.dayOfWeek_tuesday2: StringResource by lazy {
      StringResource("string:dayOfWeek_tuesday2", "dayOfWeek_tuesday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2160, 46),
      ))
    }

@delegate:ResourceContentHash(2033977279)
internal val Res.string.dayOfWeek_wednesday: StringResource by lazy {
      // This is the last day-of-week range: 2286 = 2241 + 44 + 1 after dayOfWeek_wednesday2. 2286
      // + 35 = 2321 is the gap byte, and days_one starts at 2322.
      StringResource("string:dayOfWeek_wednesday", "dayOfWeek_wednesday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2286, 35),
      ))
    }

@delegate:ResourceContentHash(336078497)
internal val Res.string.dayOfWeek_wednesday2: StringResource by lazy {
      StringResource("string:dayOfWeek_wednesday2", "dayOfWeek_wednesday2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2241, 44),
      ))
    }

@delegate:ResourceContentHash(-394598674)
internal val Res.string.days_one: StringResource by lazy {
      // days_one, days_ten and days_two sit at 2322, 2351 and 2380, the same order as their
      // declarations, so file order and source order agree here. The block ends at byte 2403,
      // because 2380 + 24 = 2404 is the gap before dialog_NotAssign at 2405.
      StringResource("string:days_one", "days_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2322, 28),
      ))
    }

@delegate:ResourceContentHash(-1211346333)
internal val Res.string.days_ten: StringResource by lazy {
      StringResource("string:days_ten", "days_ten", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2351, 28),
      ))
    }

@delegate:ResourceContentHash(-1030379216)
internal val Res.string.days_two: StringResource by lazy {
      StringResource("string:days_two", "days_two", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2380, 24),
      ))
    }

@delegate:ResourceContentHash(187372686)
internal val Res.string.dialog_NotAssign: StringResource by lazy {
      // dialog_NotAssign and dialog_ResetFilter come before dialog_cancel in both source and
      // offset order (2405, 2462, 2529). An uppercase letter precedes any lowercase one in
      // character-code order. The key keeps its exact case, so a lowercase spelling would not
      // match it.
      StringResource("string:dialog_NotAssign", "dialog_NotAssign", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2405, 56),
      ))
    }

@delegate:ResourceContentHash(-1774233570)
internal val Res.string.dialog_ResetFilter: StringResource by lazy {
      StringResource("string:dialog_ResetFilter", "dialog_ResetFilter", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2462, 66),
      ))
    }

@delegate:ResourceContentHash(-384225682)
internal val Res.string.dialog_cancel: StringResource by lazy {
      StringResource("string:dialog_cancel", "dialog_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2529, 37),
      ))
    }

@delegate:ResourceContentHash(-877847295)
internal val Res.string.dialog_choose: StringResource by lazy {
      StringResource("string:dialog_choose", "dialog_choose", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2567, 41),
      ))
    }

@delegate:ResourceContentHash(1364507877)
internal val Res.string.dialog_close: StringResource by lazy {
      StringResource("string:dialog_close", "dialog_close", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2609, 40),
      ))
    }

@delegate:ResourceContentHash(204582237)
internal val Res.string.dialog_copy: StringResource by lazy {
      StringResource("string:dialog_copy", "dialog_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2650, 47),
      ))
    }

@delegate:ResourceContentHash(1932771493)
internal val Res.string.dialog_delete: StringResource by lazy {
      StringResource("string:dialog_delete", "dialog_delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2698, 41),
      ))
    }

@delegate:ResourceContentHash(-111910065)
internal val Res.string.dialog_disable: StringResource by lazy {
      StringResource("string:dialog_disable", "dialog_disable", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2740, 46),
      ))
    }

@delegate:ResourceContentHash(247134406)
internal val Res.string.dialog_export: StringResource by lazy {
      StringResource("string:dialog_export", "dialog_export", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2787, 41),
      ))
    }

@delegate:ResourceContentHash(-460678497)
internal val Res.string.dialog_import: StringResource by lazy {
      StringResource("string:dialog_import", "dialog_import", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2829, 37),
      ))
    }

@delegate:ResourceContentHash(224486876)
internal val Res.string.dialog_logout: StringResource by lazy {
      StringResource("string:dialog_logout", "dialog_logout", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2867, 37),
      ))
    }

@delegate:ResourceContentHash(544759140)
internal val Res.string.dialog_no: StringResource by lazy {
      // dialog_no and dialog_ok are both 25 bytes long. Equal lengths imply nothing about equal
      // text, because each points at its own range: 2905..2929 and 2931..2955.
      StringResource("string:dialog_no", "dialog_no", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2905, 25),
      ))
    }

@delegate:ResourceContentHash(659069774)
internal val Res.string.dialog_ok: StringResource by lazy {
      StringResource("string:dialog_ok", "dialog_ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2931, 25),
      ))
    }

@delegate:ResourceContentHash(-1398697618)
internal val Res.string.dialog_register: StringResource by lazy {
      StringResource("string:dialog_register", "dialog_register", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2957, 55),
      ))
    }

@delegate:ResourceContentHash(128357041)
internal val Res.string.dialog_restore: StringResource by lazy {
      StringResource("string:dialog_restore", "dialog_restore", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3013, 54),
      ))
    }

@delegate:ResourceContentHash(-1375226695)
internal val Res.string.dialog_return: StringResource by lazy {
      StringResource("string:dialog_return", "dialog_return", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3068, 37),
      ))
    }

@delegate:ResourceContentHash(61039519)
internal val Res.string.dialog_save: StringResource by lazy {
      StringResource("string:dialog_save", "dialog_save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3106, 43),
      ))
    }

@delegate:ResourceContentHash(71242092)
internal val Res.string.dialog_send: StringResource by lazy {
      StringResource("string:dialog_send", "dialog_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3150, 43),
      ))
    }

@delegate:ResourceContentHash(-1144183269)
internal val Res.string.dialog_settings: StringResource by lazy {
      StringResource("string:dialog_settings", "dialog_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3194, 47),
      ))
    }

@delegate:ResourceContentHash(-1645527008)
internal val Res.string.dialog_try: StringResource by lazy {
      StringResource("string:dialog_try", "dialog_try", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3242, 50),
      ))
    }

@delegate:ResourceContentHash(1489457381)
internal val Res.string.dialog_yes: StringResource by lazy {
      StringResource("string:dialog_yes", "dialog_yes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3293, 26),
      ))
    }

@delegate:ResourceContentHash(-1375226695)
internal val Res.string.diary_back_content_description: StringResource by lazy {
      // 3320 = 3293 + 26 + 1, directly after dialog_yes, so the diary_ ranges begin where the
      // dialog_ ranges end. This 54-byte range ends at 3373.
      StringResource("string:diary_back_content_description", "diary_back_content_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3320, 54),
      ))
    }

@delegate:ResourceContentHash(-244987989)
internal val Res.string.diary_delete_message: StringResource by lazy {
      StringResource("string:diary_delete_message", "diary_delete_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3375, 68),
      ))
    }

@delegate:ResourceContentHash(-1312649227)
internal val Res.string.diary_empty_message: StringResource by lazy {
      // 3444 = 3375 + 68 + 1, after diary_delete_message. Adding 227 bytes gives 3671 as the gap
      // byte, so diary_empty_title starts at 3672.
      StringResource("string:diary_empty_message", "diary_empty_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3444, 227),
      ))
    }

@delegate:ResourceContentHash(273620394)
internal val Res.string.diary_empty_title: StringResource by lazy {
      StringResource("string:diary_empty_title", "diary_empty_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3672, 65),
      ))
    }

@delegate:ResourceContentHash(-1660551597)
internal val Res.string.diary_entry_hint: StringResource by lazy {
      StringResource("string:diary_entry_hint", "diary_entry_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3738, 40),
      ))
    }

@delegate:ResourceContentHash(-1798402214)
internal val Res.string.diary_entry_not_found: StringResource by lazy {
      StringResource("string:diary_entry_not_found", "diary_entry_not_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3779, 73),
      ))
    }

@delegate:ResourceContentHash(-1707538586)
internal val Res.string.diary_open_entry: StringResource by lazy {
      StringResource("string:diary_open_entry", "diary_open_entry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3853, 60),
      ))
    }

@delegate:ResourceContentHash(127899882)
internal val Res.string.error_clipboard_empty: StringResource by lazy {
      StringResource("string:error_clipboard_empty", "error_clipboard_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3914, 73),
      ))
    }

@delegate:ResourceContentHash(-611805485)
internal val Res.string.error_server: StringResource by lazy {
      // At 344 bytes this is the second-longest range, covering 3988..4331. error_unknown starts
      // at 4333 = 3988 + 344 + 1.
      StringResource("string:error_server", "error_server", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3988, 344),
      ))
    }

@delegate:ResourceContentHash(-1270437942)
internal val Res.string.error_unknown: StringResource by lazy {
      StringResource("string:error_unknown", "error_unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4333, 69),
      ))
    }

@delegate:ResourceContentHash(-1327026574)
internal val Res.string.file_size_limit_message: StringResource by lazy {
      // This range covers bytes 4403 through 4653 (251 bytes), starting right after error_unknown
      // (4333 + 69 + 1). The fontSize_ ranges follow from 4655.
      StringResource("string:file_size_limit_message", "file_size_limit_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4403, 251),
      ))
    }

@delegate:ResourceContentHash(1758141246)
internal val Res.string.fontSize_extraLarge: StringResource by lazy {
      // The fontSize_ entries run extraLarge, large, medium, small, verySmall in both source and
      // file order, at offsets 4655, 4719, 4762, 4806 and 4853. verySmall ends at byte 4918.
      StringResource("string:fontSize_extraLarge", "fontSize_extraLarge", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4655, 63),
      ))
    }

@delegate:ResourceContentHash(138515217)
internal val Res.string.fontSize_large: StringResource by lazy {
      StringResource("string:fontSize_large", "fontSize_large", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4719, 42),
      ))
    }

@delegate:ResourceContentHash(1834273568)
internal val Res.string.fontSize_medium: StringResource by lazy {
      StringResource("string:fontSize_medium", "fontSize_medium", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4762, 43),
      ))
    }

@delegate:ResourceContentHash(1630355695)
internal val Res.string.fontSize_small: StringResource by lazy {
      StringResource("string:fontSize_small", "fontSize_small", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4806, 46),
      ))
    }

@delegate:ResourceContentHash(1757090972)
internal val Res.string.fontSize_verySmall: StringResource by lazy {
      StringResource("string:fontSize_verySmall", "fontSize_verySmall", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4853, 66),
      ))
    }

@delegate:ResourceContentHash(-1744260658)
internal val Res.string.free_version_offer: StringResource by lazy {
      // 4920 = 4853 + 66 + 1 follows fontSize_verySmall. This 278-byte range ends at 5197, and
      // hour_one starts at 5199.
      StringResource("string:free_version_offer", "free_version_offer", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4920, 278),
      ))
    }

@delegate:ResourceContentHash(-1862519062)
internal val Res.string.hour_one: StringResource by lazy {
      // hour_one, hour_ten and hour_two are at 5199, 5224 and 5257, each one byte past the
      // previous end (5199 + 24 + 1 and 5224 + 32 + 1). The block ends at 5284.
      StringResource("string:hour_one", "hour_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5199, 24),
      ))
    }

@delegate:ResourceContentHash(1544255732)
internal val Res.string.hour_ten: StringResource by lazy {
      StringResource("string:hour_ten", "hour_ten", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5224, 32),
      ))
    }

@delegate:ResourceContentHash(-1192646366)
internal val Res.string.hour_two: StringResource by lazy {
      StringResource("string:hour_two", "hour_two", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5257, 28),
      ))
    }

@delegate:ResourceContentHash(-1304930397)
internal val Res.string.interface_theme_dark: StringResource by lazy {
      // The three theme entries chain from 5286: 5286 + 44 + 1 = 5331 for light, 5331 + 49 + 1 =
      // 5381 for system. 5381 + 54 + 1 = 5436 is where main_title begins.
      StringResource("string:interface_theme_dark", "interface_theme_dark", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5286, 44),
      ))
    }

@delegate:ResourceContentHash(-1400384345)
internal val Res.string.interface_theme_light: StringResource by lazy {
      StringResource("string:interface_theme_light", "interface_theme_light", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5331, 49),
      ))
    }

@delegate:ResourceContentHash(1110357673)
internal val Res.string.interface_theme_system: StringResource by lazy {
      StringResource("string:interface_theme_system", "interface_theme_system", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5381, 54),
      ))
    }

@delegate:ResourceContentHash(1814882572)
internal val Res.string.main_title: StringResource by lazy {
      StringResource("string:main_title", "main_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5436, 42),
      ))
    }

@delegate:ResourceContentHash(1703025872)
internal val Res.string.markdown_link_url: StringResource by lazy {
      // 5479 = 5436 + 42 + 1, after main_title. Like every entry here, the string's content is
      // read from the file at run time and is not visible in this source.
      StringResource("string:markdown_link_url", "markdown_link_url", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5479, 57),
      ))
    }

@delegate:ResourceContentHash(26756073)
internal val Res.string.menu_content_description: StringResource by lazy {
      StringResource("string:menu_content_description", "menu_content_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5537, 44),
      ))
    }

@delegate:ResourceContentHash(993571154)
internal val Res.string.menu_input_keyboard: StringResource by lazy {
      StringResource("string:menu_input_keyboard", "menu_input_keyboard", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5582, 55),
      ))
    }

@delegate:ResourceContentHash(303168224)
internal val Res.string.menu_input_voice: StringResource by lazy {
      StringResource("string:menu_input_voice", "menu_input_voice", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5638, 48),
      ))
    }

@delegate:ResourceContentHash(-739066371)
internal val Res.string.menu_screen_diary: StringResource by lazy {
      StringResource("string:menu_screen_diary", "menu_screen_diary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5687, 45),
      ))
    }

@delegate:ResourceContentHash(726637166)
internal val Res.string.menu_screen_fluffy: StringResource by lazy {
      StringResource("string:menu_screen_fluffy", "menu_screen_fluffy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5733, 42),
      ))
    }

@delegate:ResourceContentHash(-313854682)
internal val Res.string.message_copied: StringResource by lazy {
      // 5776 = 5733 + 42 + 1, after menu_screen_fluffy. The 114-byte range ends at 5889, and
      // min_one starts at 5891.
      StringResource("string:message_copied", "message_copied", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5776, 114),
      ))
    }

@delegate:ResourceContentHash(1400074734)
internal val Res.string.min_one: StringResource by lazy {
      // min_one, min_ten and min_two are each 31 bytes, at 5891, 5923 and 5955. min_two ends at
      // 5985, and the next range in the file is month_10c at 5987, not month_1.
      StringResource("string:min_one", "min_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5891, 31),
      ))
    }

@delegate:ResourceContentHash(1400061997)
internal val Res.string.min_ten: StringResource by lazy {
      StringResource("string:min_ten", "min_ten", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5923, 31),
      ))
    }

@delegate:ResourceContentHash(1400074815)
internal val Res.string.min_two: StringResource by lazy {
      StringResource("string:min_two", "min_two", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5955, 31),
      ))
    }

@delegate:ResourceContentHash(-672739383)
internal val Res.string.month_1: StringResource by lazy {
      // month_1 is declared first among the months but stored after month_12 and month_1c. Its
      // range is 6237..6267, and 6237 = 6204 + 32 + 1 follows month_1c. Because declaration order
      // in this block differs from the file layout, an offset cannot be inferred from the
      // neighbouring declarations.
      StringResource("string:month_1", "month_1", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6237, 31),
      ))
    }

@delegate:ResourceContentHash(-423247723)
internal val Res.string.month_10: StringResource by lazy {
      StringResource("string:month_10", "month_10", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6025, 36),
      ))
    }

@delegate:ResourceContentHash(1265697972)
internal val Res.string.month_10c: StringResource by lazy {
      // 5987 = 5955 + 31 + 1, right after min_two, so this c variant opens the month ranges in the
      // file. month_10 follows at 6025 = 5987 + 37 + 1.
      StringResource("string:month_10c", "month_10c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5987, 37),
      ))
    }

@delegate:ResourceContentHash(914889943)
internal val Res.string.month_11: StringResource by lazy {
      StringResource("string:month_11", "month_11", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6096, 32),
      ))
    }

@delegate:ResourceContentHash(-2100213678)
internal val Res.string.month_11c: StringResource by lazy {
      // In the file every c variant precedes its plain month: month_11c spans 6062..6094, and
      // month_11 starts at 6096 = 6062 + 33 + 1.
      StringResource("string:month_11c", "month_11c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6062, 33),
      ))
    }

@delegate:ResourceContentHash(-2108779298)
internal val Res.string.month_12: StringResource by lazy {
      StringResource("string:month_12", "month_12", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6167, 36),
      ))
    }

@delegate:ResourceContentHash(-419833603)
internal val Res.string.month_12c: StringResource by lazy {
      StringResource("string:month_12c", "month_12c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6129, 37),
      ))
    }

@delegate:ResourceContentHash(-303628232)
internal val Res.string.month_1c: StringResource by lazy {
      // 6204 = 6167 + 36 + 1, after month_12. In file order the months run 10, 11, 12 and then 1,
      // each with its c variant first.
      StringResource("string:month_1c", "month_1c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6204, 32),
      ))
    }

@delegate:ResourceContentHash(1555295775)
internal val Res.string.month_2: StringResource by lazy {
      StringResource("string:month_2", "month_2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6306, 35),
      ))
    }

@delegate:ResourceContentHash(493002034)
internal val Res.string.month_2c: StringResource by lazy {
      StringResource("string:month_2c", "month_2c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6269, 36),
      ))
    }

@delegate:ResourceContentHash(-1334010428)
internal val Res.string.month_3: StringResource by lazy {
      StringResource("string:month_3", "month_3", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6371, 31),
      ))
    }

@delegate:ResourceContentHash(355606659)
internal val Res.string.month_3c: StringResource by lazy {
      // This 28-byte range covers 6342..6369, after month_2 (6306 + 35 + 1). month_3 starts at
      // 6371.
      StringResource("string:month_3c", "month_3c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6342, 28),
      ))
    }

@delegate:ResourceContentHash(1355828648)
internal val Res.string.month_4: StringResource by lazy {
      // 6436 = 6403 + 32 + 1 follows month_4c. This is the highest offset any entry here uses,
      // ending at byte 6466.
      StringResource("string:month_4", "month_4", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6436, 31),
      ))
    }

@delegate:ResourceContentHash(-1659274973)
internal val Res.string.month_4c: StringResource by lazy {
      StringResource("string:month_4c", "month_4c", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6403, 32),
      ))
    }

/**
 * InternalResourceApi is an opt-in marker, so a call site must opt in before invoking this
 * function.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each map key repeats the second StringResource argument of its property; for ai_consent_accept
  // both are ai_consent_accept. Keeping them identical means a lookup by name returns the same
  // instance as direct property access.
  map.put("ai_consent_accept", Res.string.ai_consent_accept)
  map.put("ai_consent_agreed_reply", Res.string.ai_consent_agreed_reply)
  map.put("ai_consent_description", Res.string.ai_consent_description)
  map.put("ai_consent_privacy_policy", Res.string.ai_consent_privacy_policy)
  map.put("ai_consent_terms", Res.string.ai_consent_terms)
  map.put("ai_thinking_response", Res.string.ai_thinking_response)
  map.put("app_icon_free", Res.string.app_icon_free)
  map.put("app_name", Res.string.app_name)
  map.put("assistant_message_hint", Res.string.assistant_message_hint)
  map.put("balance_label", Res.string.balance_label)
  map.put("balance_topup_button", Res.string.balance_topup_button)
  map.put("button_pro", Res.string.button_pro)
  map.put("button_skip", Res.string.button_skip)
  map.put("button_start_test", Res.string.button_start_test)
  // Each day variant gets its own key. dayOfWeek_friday and dayOfWeek_friday2 therefore resolve to
  // different byte ranges, at 1779 and 1733, and a caller must pick the variant by name.
  map.put("dayOfWeek_friday", Res.string.dayOfWeek_friday)
  map.put("dayOfWeek_friday2", Res.string.dayOfWeek_friday2)
  map.put("dayOfWeek_monday", Res.string.dayOfWeek_monday)
  map.put("dayOfWeek_monday2", Res.string.dayOfWeek_monday2)
  map.put("dayOfWeek_saturday", Res.string.dayOfWeek_saturday)
  map.put("dayOfWeek_saturday2", Res.string.dayOfWeek_saturday2)
  map.put("dayOfWeek_sunday", Res.string.dayOfWeek_sunday)
  map.put("dayOfWeek_sunday2", Res.string.dayOfWeek_sunday2)
  map.put("dayOfWeek_thursday", Res.string.dayOfWeek_thursday)
  map.put("dayOfWeek_thursday2", Res.string.dayOfWeek_thursday2)
  map.put("dayOfWeek_tuesday", Res.string.dayOfWeek_tuesday)
  map.put("dayOfWeek_tuesday2", Res.string.dayOfWeek_tuesday2)
  map.put("dayOfWeek_wednesday", Res.string.dayOfWeek_wednesday)
  map.put("dayOfWeek_wednesday2", Res.string.dayOfWeek_wednesday2)
  map.put("days_one", Res.string.days_one)
  map.put("days_ten", Res.string.days_ten)
  map.put("days_two", Res.string.days_two)
  // Map keys are case-sensitive strings, so dialog_NotAssign is reachable only with this exact
  // capitalisation.
  map.put("dialog_NotAssign", Res.string.dialog_NotAssign)
  map.put("dialog_ResetFilter", Res.string.dialog_ResetFilter)
  map.put("dialog_cancel", Res.string.dialog_cancel)
  map.put("dialog_choose", Res.string.dialog_choose)
  map.put("dialog_close", Res.string.dialog_close)
  map.put("dialog_copy", Res.string.dialog_copy)
  map.put("dialog_delete", Res.string.dialog_delete)
  map.put("dialog_disable", Res.string.dialog_disable)
  map.put("dialog_export", Res.string.dialog_export)
  map.put("dialog_import", Res.string.dialog_import)
  map.put("dialog_logout", Res.string.dialog_logout)
  map.put("dialog_no", Res.string.dialog_no)
  map.put("dialog_ok", Res.string.dialog_ok)
  map.put("dialog_register", Res.string.dialog_register)
  map.put("dialog_restore", Res.string.dialog_restore)
  map.put("dialog_return", Res.string.dialog_return)
  map.put("dialog_save", Res.string.dialog_save)
  map.put("dialog_send", Res.string.dialog_send)
  map.put("dialog_settings", Res.string.dialog_settings)
  map.put("dialog_try", Res.string.dialog_try)
  map.put("dialog_yes", Res.string.dialog_yes)
  map.put("diary_back_content_description", Res.string.diary_back_content_description)
  map.put("diary_delete_message", Res.string.diary_delete_message)
  map.put("diary_empty_message", Res.string.diary_empty_message)
  map.put("diary_empty_title", Res.string.diary_empty_title)
  map.put("diary_entry_hint", Res.string.diary_entry_hint)
  map.put("diary_entry_not_found", Res.string.diary_entry_not_found)
  map.put("diary_open_entry", Res.string.diary_open_entry)
  map.put("error_clipboard_empty", Res.string.error_clipboard_empty)
  map.put("error_server", Res.string.error_server)
  map.put("error_unknown", Res.string.error_unknown)
  map.put("file_size_limit_message", Res.string.file_size_limit_message)
  map.put("fontSize_extraLarge", Res.string.fontSize_extraLarge)
  map.put("fontSize_large", Res.string.fontSize_large)
  map.put("fontSize_medium", Res.string.fontSize_medium)
  map.put("fontSize_small", Res.string.fontSize_small)
  map.put("fontSize_verySmall", Res.string.fontSize_verySmall)
  map.put("free_version_offer", Res.string.free_version_offer)
  map.put("hour_one", Res.string.hour_one)
  map.put("hour_ten", Res.string.hour_ten)
  map.put("hour_two", Res.string.hour_two)
  map.put("interface_theme_dark", Res.string.interface_theme_dark)
  map.put("interface_theme_light", Res.string.interface_theme_light)
  map.put("interface_theme_system", Res.string.interface_theme_system)
  map.put("main_title", Res.string.main_title)
  map.put("markdown_link_url", Res.string.markdown_link_url)
  map.put("menu_content_description", Res.string.menu_content_description)
  map.put("menu_input_keyboard", Res.string.menu_input_keyboard)
  map.put("menu_input_voice", Res.string.menu_input_voice)
  map.put("menu_screen_diary", Res.string.menu_screen_diary)
  map.put("menu_screen_fluffy", Res.string.menu_screen_fluffy)
  map.put("message_copied", Res.string.message_copied)
  map.put("min_one", Res.string.min_one)
  map.put("min_ten", Res.string.min_ten)
  map.put("min_two", Res.string.min_two)
  // The months are inserted here in declaration order, starting with month_1, which is not the
  // order of their offsets in the file. Map insertion order does not affect lookup by key.
  map.put("month_1", Res.string.month_1)
  map.put("month_10", Res.string.month_10)
  map.put("month_10c", Res.string.month_10c)
  map.put("month_11", Res.string.month_11)
  map.put("month_11c", Res.string.month_11c)
  map.put("month_12", Res.string.month_12)
  map.put("month_12c", Res.string.month_12c)
  map.put("month_1c", Res.string.month_1c)
  map.put("month_2", Res.string.month_2)
  map.put("month_2c", Res.string.month_2c)
  map.put("month_3", Res.string.month_3)
  map.put("month_3c", Res.string.month_3c)
  map.put("month_4", Res.string.month_4)
  // This is the last put. When the function returns, the map holds an entry for each property
  // above under its own key, and all of those lazy descriptors have been created.
  map.put("month_4c", Res.string.month_4c)
}
