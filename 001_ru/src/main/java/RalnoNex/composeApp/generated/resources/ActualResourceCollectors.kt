/*
 * Builds name-to-resource lookup maps for drawables, strings, string arrays, plural strings and
 * fonts. Each kind has a private lazy that creates a mutable map, lets the generated collector
 * functions write entries into it, and returns it. A matching Res extension property delegates to
 * that lazy. Nothing is collected until a property is first read, and every later read returns the
 * same map instance.
 */
package ralnonex.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is built once, on first read. Kotlin's default lazy is synchronized, so concurrent
 * readers all see the same map.
 */
@OptIn(InternalResourceApi::class)
private val allDrawableResourcesLazy = lazy {
  val defMap = mutableMapOf<String, DrawableResource>()
  // The collector writes entries into defMap in place and returns nothing, so the map is returned
  // only after every collector for this kind has finished.
  _collectCommonMainDrawable0Resources(defMap)

  defMap
}

/**
 * The property is typed as a read-only Map, so callers of this property see no add or remove
 * methods on the shared map.
 */
@OptIn(InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by allDrawableResourcesLazy

@OptIn(InternalResourceApi::class)
private val allStringResourcesLazy = lazy {
  val defMap = mutableMapOf<String, StringResource>()
  // Both string collectors fill one map. On a duplicate key, put keeps the entry from the second
  // collector.
  _collectCommonMainString0Resources(defMap)
  _collectCommonMainString1Resources(defMap)

  defMap
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by allStringResourcesLazy

/**
 * No collector fills this map, so every string-array lookup by name finds nothing.
 */
private val allStringArrayResourcesLazy = lazy {
  val defMap = mutableMapOf<String, StringArrayResource>()

  defMap
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by
    allStringArrayResourcesLazy

/**
 * Likewise empty, so plural lookups by name always miss.
 */
private val allPluralStringResourcesLazy = lazy {
  val defMap = mutableMapOf<String, PluralStringResource>()

  defMap
}

@OptIn(InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by
    allPluralStringResourcesLazy

@OptIn(InternalResourceApi::class)
private val allFontResourcesLazy = lazy {
  val defMap = mutableMapOf<String, FontResource>()
  // Fonts come from one collector, so each font name appears at most once in this map.
  _collectCommonMainFont0Resources(defMap)

  defMap
}

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by allFontResourcesLazy
