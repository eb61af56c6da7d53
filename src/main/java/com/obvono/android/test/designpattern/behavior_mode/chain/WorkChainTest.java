/*
 * Builds a three-leader chain with day limits 1, 3 and 10, then submits one request to its first
 * link.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

public class WorkChainTest {
    public static void main(String[] args) {
        Worker worker = new Worker(5);
        ProjectDirector projectDirector = new ProjectDirector(1);
        DepartmentManager departmentManager = new DepartmentManager(3);
        GeneralManager generalManager = new GeneralManager(10);
        projectDirector.setSuccessor(departmentManager);
        departmentManager.setSuccessor(generalManager);
        // The 5-day request exceeds limits 1 and 3, so it is passed on twice and reaches the
        // general manager, whose limit 10 covers it.
        projectDirector.handleRequest(worker);

    }
}
