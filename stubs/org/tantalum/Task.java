/*
 * Stand-in for the Tantalum task library (not served): a unit of work that can be chained to a
 * next task, which receives this task's result, and forked to run on a worker thread.
 */
package org.tantalum;

public abstract class Task {
    private Task next;

    /** Does this task's work on what the previous task gave, and returns what the next one gets. */
    protected abstract Object exec(Object in);

    /** Runs nextTask after this task (after the end of the chain), with this chain's result. */
    public Task chain(Task nextTask) {
        Task last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = nextTask;
        return this;
    }

    /** Runs the chain on a worker thread. */
    public Task fork() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runChain(null);
            }
        }, "tantalum-worker");
        worker.start();
        return this;
    }

    private void runChain(Object in) {
        Object out = in;
        for (Task task = this; task != null; task = task.next) {
            out = task.exec(out);
        }
    }
}
