/*
 * Declares Res, the root for generated resources. Two helpers resolve a relative path under the
 * generated-resources prefix, while the empty nested objects drawable, string, array, plurals and
 * font serve as receivers for extension properties such as the Fira Sans Condensed fonts.
 */
package ralnonex.composeapp.generated.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
@Suppress("UndefinedVisibleDeclaration")
@StabilityInferred(parameters = 1)
object Res {


	@ExperimentalResourceApi
	suspend fun readBytes(path: String): ByteArray {
		return readResourceBytes("composeResources/ralnonex.composeapp.generated.resources/" + path)
	}

	@ExperimentalResourceApi
	fun getUri(path: String): String {
		return getResourceUri("composeResources/ralnonex.composeapp.generated.resources/" + path)
	}
	
@StabilityInferred(parameters = 1)
object drawable {

}

@StabilityInferred(parameters = 1)
object string {

}

@StabilityInferred(parameters = 1)
object array {

}

@StabilityInferred(parameters = 1)
object plurals {

}

@StabilityInferred(parameters = 1)
object font {


}
}
