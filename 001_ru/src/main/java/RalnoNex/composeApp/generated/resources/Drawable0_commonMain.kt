/*
 * Declares one lazily built Compose Multiplatform DrawableResource for each vector XML file in the
 * common resource set, plus a function that registers them all by name. Every property pairs an id
 * of the form "drawable:<name>" with a single ResourceItem whose path is MD plus
 * "drawable/<name>.xml". UI code can therefore use a typed property, while other code can look up
 * the same object by string. Nothing is built until a property is first read or the collector
 * runs, and the collector reads every property.
 */
package ralnonex.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared prefix of every resource path in this file, so airwave resolves to
 * "composeResources/ralnonex.composeapp.generated.resources/drawable/airwave.xml". Changing it
 * moves the lookup location of every drawable below at once.
 */
private const val MD: String = "composeResources/ralnonex.composeapp.generated.resources/"

/**
 * by lazy builds the object on the first read. With Kotlin's default synchronized mode, it builds
 * the object only once even if several threads read it together. Later reads return that same
 * instance, so identity comparisons between reads hold.
 */
@ResourceContentHash(601295761)
internal val Res.drawable.airwave: DrawableResource by lazy {
      // The id keeps the "drawable:" prefix, but the collector's map key drops it. For a new
      // drawable to be found both ways, the part after the colon, the property name, the file name
      // and the map key must all match. The empty qualifier set means this one file serves every
      // locale, theme and density, since there is no variant to choose between. The two -1 values
      // are the offset and size arguments, which make the item stand for the whole file rather
      // than a slice of a larger one.
      DrawableResource("drawable:airwave", setOf(
        ResourceItem(setOf(), "${MD}drawable/airwave.xml", -1, -1),
      ))
    }

@ResourceContentHash(964848415)
internal val Res.drawable.app_icon: DrawableResource by lazy {
      DrawableResource("drawable:app_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/app_icon.xml", -1, -1),
      ))
    }

@ResourceContentHash(373255464)
internal val Res.drawable.arrow_drop_down: DrawableResource by lazy {
      DrawableResource("drawable:arrow_drop_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_drop_down.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1988798419)
internal val Res.drawable.arrow_forward: DrawableResource by lazy {
      DrawableResource("drawable:arrow_forward", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_forward.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1831746056)
internal val Res.drawable.arrow_up: DrawableResource by lazy {
      DrawableResource("drawable:arrow_up", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_up.xml", -1, -1),
      ))
    }

@ResourceContentHash(-493627308)
internal val Res.drawable.back: DrawableResource by lazy {
      DrawableResource("drawable:back", setOf(
        ResourceItem(setOf(), "${MD}drawable/back.xml", -1, -1),
      ))
    }

@ResourceContentHash(45567053)
internal val Res.drawable.backspace: DrawableResource by lazy {
      DrawableResource("drawable:backspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/backspace.xml", -1, -1),
      ))
    }

@ResourceContentHash(251035284)
internal val Res.drawable.cat: DrawableResource by lazy {
      DrawableResource("drawable:cat", setOf(
        ResourceItem(setOf(), "${MD}drawable/cat.xml", -1, -1),
      ))
    }

@ResourceContentHash(-157743309)
internal val Res.drawable.chat: DrawableResource by lazy {
      DrawableResource("drawable:chat", setOf(
        ResourceItem(setOf(), "${MD}drawable/chat.xml", -1, -1),
      ))
    }

@ResourceContentHash(1844893698)
internal val Res.drawable.check_bold: DrawableResource by lazy {
      DrawableResource("drawable:check_bold", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_bold.xml", -1, -1),
      ))
    }

@ResourceContentHash(-965305545)
internal val Res.drawable.check_thin: DrawableResource by lazy {
      DrawableResource("drawable:check_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(642593941)
internal val Res.drawable.checklist_thin: DrawableResource by lazy {
      DrawableResource("drawable:checklist_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/checklist_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(130273638)
internal val Res.drawable.close: DrawableResource by lazy {
      DrawableResource("drawable:close", setOf(
        ResourceItem(setOf(), "${MD}drawable/close.xml", -1, -1),
      ))
    }

@ResourceContentHash(-658179339)
internal val Res.drawable.delete: DrawableResource by lazy {
      DrawableResource("drawable:delete", setOf(
        ResourceItem(setOf(), "${MD}drawable/delete.xml", -1, -1),
      ))
    }

/**
 * A name with a _thin suffix is a separate file and a separate resource. Nothing here links it to
 * the plain form, so each one must be declared and collected on its own.
 */
@ResourceContentHash(1583525620)
internal val Res.drawable.delete_thin: DrawableResource by lazy {
      DrawableResource("drawable:delete_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/delete_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(1585025818)
internal val Res.drawable.diary: DrawableResource by lazy {
      DrawableResource("drawable:diary", setOf(
        ResourceItem(setOf(), "${MD}drawable/diary.xml", -1, -1),
      ))
    }

@ResourceContentHash(163993856)
internal val Res.drawable.file: DrawableResource by lazy {
      DrawableResource("drawable:file", setOf(
        ResourceItem(setOf(), "${MD}drawable/file.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1150427496)
internal val Res.drawable.fluffy: DrawableResource by lazy {
      DrawableResource("drawable:fluffy", setOf(
        ResourceItem(setOf(), "${MD}drawable/fluffy.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1934116359)
internal val Res.drawable.format_bold_thin: DrawableResource by lazy {
      DrawableResource("drawable:format_bold_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/format_bold_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(1109238570)
internal val Res.drawable.format_italic_thin: DrawableResource by lazy {
      DrawableResource("drawable:format_italic_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/format_italic_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(690799121)
internal val Res.drawable.format_list_bulleted_thin: DrawableResource by lazy {
      DrawableResource("drawable:format_list_bulleted_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/format_list_bulleted_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(-495506925)
internal val Res.drawable.format_list_numbered_thin: DrawableResource by lazy {
      DrawableResource("drawable:format_list_numbered_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/format_list_numbered_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(778855756)
internal val Res.drawable.home: DrawableResource by lazy {
      DrawableResource("drawable:home", setOf(
        ResourceItem(setOf(), "${MD}drawable/home.xml", -1, -1),
      ))
    }

@ResourceContentHash(393815540)
internal val Res.drawable.keyboard: DrawableResource by lazy {
      DrawableResource("drawable:keyboard", setOf(
        ResourceItem(setOf(), "${MD}drawable/keyboard.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1537051153)
internal val Res.drawable.keyboard_arrow_down: DrawableResource by lazy {
      DrawableResource("drawable:keyboard_arrow_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/keyboard_arrow_down.xml", -1, -1),
      ))
    }

@ResourceContentHash(-319733228)
internal val Res.drawable.keyboard_double_arrow_left: DrawableResource by lazy {
      DrawableResource("drawable:keyboard_double_arrow_left", setOf(
        ResourceItem(setOf(), "${MD}drawable/keyboard_double_arrow_left.xml", -1, -1),
      ))
    }

@ResourceContentHash(415565059)
internal val Res.drawable.keyboard_thin: DrawableResource by lazy {
      DrawableResource("drawable:keyboard_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/keyboard_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(577318746)
internal val Res.drawable.lightbulb: DrawableResource by lazy {
      DrawableResource("drawable:lightbulb", setOf(
        ResourceItem(setOf(), "${MD}drawable/lightbulb.xml", -1, -1),
      ))
    }

@ResourceContentHash(946441790)
internal val Res.drawable.link_thin: DrawableResource by lazy {
      DrawableResource("drawable:link_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/link_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(1496358670)
internal val Res.drawable.menu: DrawableResource by lazy {
      DrawableResource("drawable:menu", setOf(
        ResourceItem(setOf(), "${MD}drawable/menu.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1159813962)
internal val Res.drawable.mic: DrawableResource by lazy {
      DrawableResource("drawable:mic", setOf(
        ResourceItem(setOf(), "${MD}drawable/mic.xml", -1, -1),
      ))
    }

@ResourceContentHash(-355370262)
internal val Res.drawable.mic_thin: DrawableResource by lazy {
      DrawableResource("drawable:mic_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/mic_thin.xml", -1, -1),
      ))
    }

@ResourceContentHash(1732408177)
internal val Res.drawable.nav_bar: DrawableResource by lazy {
      DrawableResource("drawable:nav_bar", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_bar.xml", -1, -1),
      ))
    }

@ResourceContentHash(777524172)
internal val Res.drawable.pets: DrawableResource by lazy {
      DrawableResource("drawable:pets", setOf(
        ResourceItem(setOf(), "${MD}drawable/pets.xml", -1, -1),
      ))
    }

@ResourceContentHash(667210172)
internal val Res.drawable.plus: DrawableResource by lazy {
      DrawableResource("drawable:plus", setOf(
        ResourceItem(setOf(), "${MD}drawable/plus.xml", -1, -1),
      ))
    }

@ResourceContentHash(336462654)
internal val Res.drawable.save: DrawableResource by lazy {
      DrawableResource("drawable:save", setOf(
        ResourceItem(setOf(), "${MD}drawable/save.xml", -1, -1),
      ))
    }

@ResourceContentHash(-1435874527)
internal val Res.drawable.send: DrawableResource by lazy {
      DrawableResource("drawable:send", setOf(
        ResourceItem(setOf(), "${MD}drawable/send.xml", -1, -1),
      ))
    }

@ResourceContentHash(-616400234)
internal val Res.drawable.title_thin: DrawableResource by lazy {
      DrawableResource("drawable:title_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/title_thin.xml", -1, -1),
      ))
    }

/**
 * Like every property above, this last one also needs its own put line in the collector. Without
 * it, Res.drawable.wallet still works from code, but a lookup by the string "wallet" finds
 * nothing.
 */
@ResourceContentHash(-808065091)
internal val Res.drawable.wallet: DrawableResource by lazy {
      DrawableResource("drawable:wallet", setOf(
        ResourceItem(setOf(), "${MD}drawable/wallet.xml", -1, -1),
      ))
    }

/**
 * InternalResourceApi is an opt-in marker, so any caller of this function must opt in explicitly.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The keys follow the sorted order of the properties. That order does not affect lookup, and no
  // key repeats, so no put in this function replaces another from it.
  map.put("airwave", Res.drawable.airwave)
  map.put("app_icon", Res.drawable.app_icon)
  map.put("arrow_drop_down", Res.drawable.arrow_drop_down)
  map.put("arrow_forward", Res.drawable.arrow_forward)
  map.put("arrow_up", Res.drawable.arrow_up)
  map.put("back", Res.drawable.back)
  map.put("backspace", Res.drawable.backspace)
  map.put("cat", Res.drawable.cat)
  map.put("chat", Res.drawable.chat)
  map.put("check_bold", Res.drawable.check_bold)
  map.put("check_thin", Res.drawable.check_thin)
  map.put("checklist_thin", Res.drawable.checklist_thin)
  map.put("close", Res.drawable.close)
  map.put("delete", Res.drawable.delete)
  map.put("delete_thin", Res.drawable.delete_thin)
  map.put("diary", Res.drawable.diary)
  map.put("file", Res.drawable.file)
  map.put("fluffy", Res.drawable.fluffy)
  map.put("format_bold_thin", Res.drawable.format_bold_thin)
  map.put("format_italic_thin", Res.drawable.format_italic_thin)
  map.put("format_list_bulleted_thin", Res.drawable.format_list_bulleted_thin)
  map.put("format_list_numbered_thin", Res.drawable.format_list_numbered_thin)
  map.put("home", Res.drawable.home)
  map.put("keyboard", Res.drawable.keyboard)
  map.put("keyboard_arrow_down", Res.drawable.keyboard_arrow_down)
  map.put("keyboard_double_arrow_left", Res.drawable.keyboard_double_arrow_left)
  map.put("keyboard_thin", Res.drawable.keyboard_thin)
  map.put("lightbulb", Res.drawable.lightbulb)
  map.put("link_thin", Res.drawable.link_thin)
  map.put("menu", Res.drawable.menu)
  map.put("mic", Res.drawable.mic)
  map.put("mic_thin", Res.drawable.mic_thin)
  map.put("nav_bar", Res.drawable.nav_bar)
  map.put("pets", Res.drawable.pets)
  map.put("plus", Res.drawable.plus)
  map.put("save", Res.drawable.save)
  map.put("send", Res.drawable.send)
  map.put("title_thin", Res.drawable.title_thin)
  // Results reach the caller only through the passed map; the function returns nothing. A drawable
  // left out of this list has no fallback here and stays invisible to any by-name lookup built
  // from this map.
  map.put("wallet", Res.drawable.wallet)
}
