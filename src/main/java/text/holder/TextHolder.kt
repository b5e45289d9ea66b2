/*
 * Holds a single string value, given at construction and read as param.
 */
package text.holder

class TextHolder(val param: String)
