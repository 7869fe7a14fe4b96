package com.melrivan.mobile;

import com.melrivan.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app's tests against one stub server per JVM, started on a free port of this machine
 * unless -Dlqt.server names one already running.
 */
public class LqtTestRunner extends RobolectricTestRunner {
	private static StubServer server;

	public LqtTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	public static synchronized StubServer server() {
		if (server == null && System.getProperty("lqt.server") == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("lqt.server", "http://127.0.0.1:" + server.getPort() + "/lqtyg/");
		}
		return server;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		server();
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.melrivan.stub").doNotAcquireClass(LqtTestRunner.class).build();
	}
}
