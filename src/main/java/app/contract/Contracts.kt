package app.contract

import kotlin.contracts.ContractBuilder
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

/**
 * Entry point of the contract DSL; [builder] is never invoked at runtime.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
@InlineOnly
inline fun contract(builder: ContractBuilder.() -> Unit) { }
