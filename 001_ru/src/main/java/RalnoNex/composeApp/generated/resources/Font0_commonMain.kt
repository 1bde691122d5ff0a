/*
 * Declares eighteen lazily built FontResource extension properties on Res.font, one for each Fira
 * Sans Condensed weight and italic variant, and each one points at a single .ttf file under the MD
 * prefix. Each property builds its FontResource only on first read, with the id "font:" plus its
 * own name and a single ResourceItem. _collectCommonMainFont0Resources then puts every property
 * into a caller-supplied map under its bare name, so lookups by string reach the same instances as
 * direct property access. The file-level opt-in lets all these declarations use the internal
 * resource API without annotating each one.
 */
@file:OptIn(InternalResourceApi::class)

package ralnonex.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

@delegate:ResourceContentHash(1235635463)
internal val Res.font.FiraSansCondensed_Black: FontResource by lazy {
  // The only ResourceItem has an empty qualifier set and there are no alternatives, so this
  // resource always resolves to one file. Its path is MD plus "font/" plus the hyphenated file
  // name, for example
  // "composeResources/ralnonex.composeapp.generated.resources/font/FiraSansCondensed-Black.ttf".
  FontResource("font:FiraSansCondensed_Black",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Black.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-677358321)
internal val Res.font.FiraSansCondensed_BlackItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_BlackItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-BlackItalic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(1432383934)
internal val Res.font.FiraSansCondensed_Bold: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Bold",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Bold.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-724002311)
internal val Res.font.FiraSansCondensed_BoldItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_BoldItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-BoldItalic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-1572603951)
internal val Res.font.FiraSansCondensed_ExtraBold: FontResource by lazy {
  FontResource("font:FiraSansCondensed_ExtraBold",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-ExtraBold.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-241630600)
internal val Res.font.FiraSansCondensed_ExtraBoldItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_ExtraBoldItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-ExtraBoldItalic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-24808764)
internal val Res.font.FiraSansCondensed_ExtraLight: FontResource by lazy {
  FontResource("font:FiraSansCondensed_ExtraLight",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-ExtraLight.ttf", -1, -1)))
}

@delegate:ResourceContentHash(905623552)
internal val Res.font.FiraSansCondensed_ExtraLightItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_ExtraLightItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-ExtraLightItalic.ttf", -1, -1)))
}

/**
 * Italic and, further down, Regular are the only names without a weight word. Their ids, paths and
 * map keys still follow the same name-to-file pattern as the weighted entries.
 */
@delegate:ResourceContentHash(948228381)
internal val Res.font.FiraSansCondensed_Italic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Italic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Italic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-460789645)
internal val Res.font.FiraSansCondensed_Light: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Light",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Light.ttf", -1, -1)))
}

@delegate:ResourceContentHash(314209544)
internal val Res.font.FiraSansCondensed_LightItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_LightItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-LightItalic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(188949530)
internal val Res.font.FiraSansCondensed_Medium: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Medium",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Medium.ttf", -1, -1)))
}

@delegate:ResourceContentHash(1470500318)
internal val Res.font.FiraSansCondensed_MediumItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_MediumItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-MediumItalic.ttf", -1, -1)))
}

/**
 * The default synchronized lazy ensures that concurrent first reads still produce one
 * FontResource. Every later read returns that same cached instance.
 */
@delegate:ResourceContentHash(80259776)
internal val Res.font.FiraSansCondensed_Regular: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Regular",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Regular.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-825475916)
internal val Res.font.FiraSansCondensed_SemiBold: FontResource by lazy {
  FontResource("font:FiraSansCondensed_SemiBold",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-SemiBold.ttf", -1, -1)))
}

@delegate:ResourceContentHash(359401943)
internal val Res.font.FiraSansCondensed_SemiBoldItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_SemiBoldItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-SemiBoldItalic.ttf", -1, -1)))
}

@delegate:ResourceContentHash(-1419018623)
internal val Res.font.FiraSansCondensed_Thin: FontResource by lazy {
  FontResource("font:FiraSansCondensed_Thin",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-Thin.ttf", -1, -1)))
}

@delegate:ResourceContentHash(1714028042)
internal val Res.font.FiraSansCondensed_ThinItalic: FontResource by lazy {
  FontResource("font:FiraSansCondensed_ThinItalic",setOf(
      ResourceItem(setOf(), "${MD}font/FiraSansCondensed-ThinItalic.ttf", -1, -1)))
}

/**
 * Fills the given map with all eighteen fonts, keyed by property name without the "font:" prefix,
 * so "FiraSansCondensed_Bold" maps to Res.font.FiraSansCondensed_Bold. Reading each property here
 * forces its lazy initialization. put replaces any existing value under the same key, so a second
 * call leaves one entry per name. Keys already in the map that are not font names here are left
 * untouched.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>): Unit {
  map.put("FiraSansCondensed_Black",Res.font.FiraSansCondensed_Black)
  map.put("FiraSansCondensed_BlackItalic",Res.font.FiraSansCondensed_BlackItalic)
  map.put("FiraSansCondensed_Bold",Res.font.FiraSansCondensed_Bold)
  map.put("FiraSansCondensed_BoldItalic",Res.font.FiraSansCondensed_BoldItalic)
  map.put("FiraSansCondensed_ExtraBold",Res.font.FiraSansCondensed_ExtraBold)
  map.put("FiraSansCondensed_ExtraBoldItalic",Res.font.FiraSansCondensed_ExtraBoldItalic)
  map.put("FiraSansCondensed_ExtraLight",Res.font.FiraSansCondensed_ExtraLight)
  map.put("FiraSansCondensed_ExtraLightItalic",Res.font.FiraSansCondensed_ExtraLightItalic)
  map.put("FiraSansCondensed_Italic",Res.font.FiraSansCondensed_Italic)
  map.put("FiraSansCondensed_Light",Res.font.FiraSansCondensed_Light)
  map.put("FiraSansCondensed_LightItalic",Res.font.FiraSansCondensed_LightItalic)
  map.put("FiraSansCondensed_Medium",Res.font.FiraSansCondensed_Medium)
  map.put("FiraSansCondensed_MediumItalic",Res.font.FiraSansCondensed_MediumItalic)
  map.put("FiraSansCondensed_Regular",Res.font.FiraSansCondensed_Regular)
  map.put("FiraSansCondensed_SemiBold",Res.font.FiraSansCondensed_SemiBold)
  map.put("FiraSansCondensed_SemiBoldItalic",Res.font.FiraSansCondensed_SemiBoldItalic)
  map.put("FiraSansCondensed_Thin",Res.font.FiraSansCondensed_Thin)
  map.put("FiraSansCondensed_ThinItalic",Res.font.FiraSansCondensed_ThinItalic)
}

/**
 * This prefix equals the string that Res.readBytes and Res.getUri prepend inline. As a result,
 * font paths and paths passed to those helpers resolve under the same directory, and changing one
 * copy without the other would split them.
 */
private const val MD: String =
    "composeResources/ralnonex.composeapp.generated.resources/"
