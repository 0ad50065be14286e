package com.mt.common;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Gives each thread its own DocumentBuilder, since one is not safe to share between threads.
 */
final class DocumentBuilderThreadLocal extends ThreadLocal<DocumentBuilder> {
	@Override
	protected DocumentBuilder initialValue() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
