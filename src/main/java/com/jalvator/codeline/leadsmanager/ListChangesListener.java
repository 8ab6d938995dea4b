/*
 * Callback contract that hands an implementer a list of leads.
 */
package com.jalvator.codeline.leadsmanager;

import com.jalvator.codeline.leadsmanager.Leads.Lead;

import java.util.List;

public interface ListChangesListener {
    void leadsListChangesListener(List<Lead> leads);
}
