package com.maverick.base.util

import com.google.gson.reflect.TypeToken

/** Gson type of a set of (nullable) strings, for reading stored id sets. */
class HashSetTypeToken : TypeToken<HashSet<String?>>()
