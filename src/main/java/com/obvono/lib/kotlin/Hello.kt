package com.obvono.lib.kotlin

fun hello2() {
    Person2("").name
}

val printMsg = { msg: String ->
    kotlin.io.print(msg)
}

/**
 * The lambda runs once at initialization; yesPrinted holds Unit, not a function.
 */
var yesPrinted = {
    kotlin.io.print("yes")
}()

fun main(args: java.util.ArrayList<String>) {

    val delegate = Delegate()
    Cat(delegate, delegate).bank()

    yesPrinted
    printMsg("hello")
}
