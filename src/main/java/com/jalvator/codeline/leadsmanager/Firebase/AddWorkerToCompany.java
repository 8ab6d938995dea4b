/*
 * Declares one no-argument, no-result operation; implementers supply all its behaviour.
 */
package com.jalvator.codeline.leadsmanager.Firebase;

public interface AddWorkerToCompany {

    void addWorkerToCompany();
}
