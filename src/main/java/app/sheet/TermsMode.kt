/*
 * Chooses whether the terms screen requires acceptance or only displays the terms.
 */
package app.sheet

/**
 * How the terms screen shows the terms: Validation when they must be accepted before the login
 * goes on, Consultation when they are only shown to be read.
 */
enum class TermsMode {
    Validation,
    Consultation,
}
