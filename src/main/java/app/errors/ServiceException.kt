/*
 * Exception whose constructor requires a detail argument, which may still be null.
 */
package app.errors

class ServiceException(message: String, val detail: String?): Exception(message)
