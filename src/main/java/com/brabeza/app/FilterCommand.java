/*
 * Pairs a project id with filter criteria; the constructor sets both final fields once.
 */
package com.brabeza.app;

/**
 * The filter of a project, sent to the views that follow it.
 */
class FilterCommand {
    final Object projectId;
    final FilterCriteria criteria;

    FilterCommand(Object projectId, FilterCriteria criteria) {
        this.projectId = projectId;
        this.criteria = criteria;
    }
}
