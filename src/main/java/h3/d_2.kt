package h3

/**
 * A continuation: the type that e_2's functions take and return.
 */
interface d_2<in T>
