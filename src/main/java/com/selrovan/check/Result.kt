/*
 * Pairs an array of ResultItem entries with a total elapsed time.
 */
package com.selrovan.check

data class Result(
    val items: Array<ResultItem>,
    val usedTime: Long
) {
}
