/*
 * Kotlin no-argument function that builds a new BlackListRepository, serving as the lazy
 * initializer for BlackListViewModel's repository.
 */
package app.blacklist;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryInit extends Lambda<BlackListRepository> implements Function0<BlackListRepository> {
    public static final RepositoryInit INSTANCE = new RepositoryInit();

    public RepositoryInit() {
        super(0);
    }

    @Override
    public final BlackListRepository invoke() {
        return new BlackListRepository();
    }
}
