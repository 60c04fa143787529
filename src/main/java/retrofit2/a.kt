/*
 * Private inline helper that creates a Retrofit service from a reified type argument.
 */
package retrofit2

private inline fun <reified T : Any> Retrofit.a(): T = create(T::class.java)
