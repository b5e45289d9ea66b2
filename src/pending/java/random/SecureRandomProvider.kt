/*
 * Random provider whose defaultRandom call builds a new ThreadLocalRandomSource each time it is
 * called.
 */
package random

import app.random.ThreadLocalRandomSource
import random.base.RandomProviderBase
import kotlin.random.Random

open class SecureRandomProvider : RandomProviderBase() {
  override fun defaultRandom(): Random = ThreadLocalRandomSource()
}
