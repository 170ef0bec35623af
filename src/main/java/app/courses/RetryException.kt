/*
 * An exception that carries the action to run when the user chooses to retry.
 */
package app.courses

import app.ui.LambdaAction

class RetryException(val retryCommand: LambdaAction) : Exception()
