/*
 * Function attributes fixed to a Unit result, extended by each property setter type here.
 */
package app.reflect

public interface FunctionAccessor<V> : FunctionAttributes<Unit>  {

}
