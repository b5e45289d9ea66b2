@file:JvmName("QABeanKey")

package com.maverick.base.entity

/** Intent extra / argument key under which the Q&A editor receives the QABean to edit. */
const val QABEANKEY = "qa_bean"
