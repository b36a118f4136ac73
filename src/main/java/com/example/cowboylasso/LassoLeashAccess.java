package com.example.cowboylasso;

import java.util.UUID;

/**
 * Added to every entity by LassoLeashDataMixin: the player whose lasso caught this entity, kept
 * while its leash is a long lead.
 */
public interface LassoLeashAccess {
    /**
     * Null when the leash is not a lasso long lead; tests expect null after re-leashing or
     * detaching.
     */
    UUID cowboyLasso$getLongLeadHolder();

    void cowboyLasso$setLongLeadHolder(UUID holder);
}
