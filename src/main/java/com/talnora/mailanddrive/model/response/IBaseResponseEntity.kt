/*
 * Common contract that lets callers read a response's StatusEntity without knowing its concrete
 * type.
 */
package com.talnora.mailanddrive.model.response

interface IBaseResponseEntity {
  fun getStatus(): StatusEntity
}
