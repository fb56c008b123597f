/*
 * The package-private constructor takes a CopyBuffer, and the class holds no state.
 */
package nono.camera.storage;

public class PrivateConstructorHolder
{
	PrivateConstructorHolder(CopyBuffer cp){
		
	}
}
