/*
 * Each read of instance on an InstanceOwner returns ComposeBindingBase.getInstance().
 */
package app.support2

val InstanceOwner.instance: ComposeBindingBase
    get() = ComposeBindingBase.getInstance()
