/*
 * Stands in for m.n_2, a library class under a short name that could not be identified: only
 * app/crash/form/ItemsHolder names it, as the type of the items it keeps, and nothing calls a member.
 */
package m;

public class n_2 {
}
