/*
 * Declares one public mutable top-level string, tag, which any code can reassign.
 */
package com.maverick.profile.extentions

var tag = ""
