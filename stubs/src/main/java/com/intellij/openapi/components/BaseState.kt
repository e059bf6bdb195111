// Stand-in for the IDE host: a state bean whose properties are Kotlin delegates.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<*>>()
  private var modificationCount = 0L

  inner class StoredProperty<T>(val defaultValue: T) : ReadWriteProperty<BaseState, T> {
    var value: T = defaultValue

    init {
      properties.add(this)
    }

    override fun getValue(thisRef: BaseState, property: KProperty<*>): T {
      return value
    }

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
      if (this.value != value) {
        this.value = value
        modificationCount++
      }
    }

    fun isDefault(): Boolean = value == defaultValue
  }

  protected fun property(defaultValue: Boolean): StoredProperty<Boolean> = StoredProperty(defaultValue)

  protected fun property(defaultValue: Int): StoredProperty<Int> = StoredProperty(defaultValue)

  /**
   * Value and default share one map, so filling it stays default, unlike the IDE.
   */
  protected fun <K, V> map(): StoredProperty<MutableMap<K, V>> = StoredProperty(LinkedHashMap())

  open fun isEqualToDefault(): Boolean = properties.all { it.isDefault() }
}
