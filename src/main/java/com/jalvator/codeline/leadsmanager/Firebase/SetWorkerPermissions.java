/*
 * Declares no methods; implementing it adds a type but no behaviour.
 */
package com.jalvator.codeline.leadsmanager.Firebase;

public interface SetWorkerPermissions {

}
