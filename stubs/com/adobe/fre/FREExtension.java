// Stand-in for the Adobe AIR runtime: the class AIR loads for a native extension.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
