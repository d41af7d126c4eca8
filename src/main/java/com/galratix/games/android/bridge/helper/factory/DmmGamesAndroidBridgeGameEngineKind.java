/*
 * Resolves a game engine name to one of the enum constants and creates the bridge helper bound to
 * that constant. Each constant carries a helper class. valueFrom finds the constant by a
 * case-insensitive name match, and newHelper instantiates that constant's class by reflection, so
 * names and helpers are linked only through this table.
 */
package com.galratix.games.android.bridge.helper.factory;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.error.DmmGamesAndroidBridgeGameEngineNotSupportException;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.helper.unity.DmmGamesAndroidBridgeUnityHelper;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;

/**
 * すべてのゲームエンジンの種類を表す enum です。<br/>
 * それぞれのゲームエンジン種類ごとに、使用する DmmGamesAndroidBridgeHelper クラスを返すことができます。<br/>
 * @see DmmGamesAndroidBridgeHelper
 */
public enum DmmGamesAndroidBridgeGameEngineKind {
	/**
	 * Unity の種類。
	 */
	Unity(DmmGamesAndroidBridgeUnityHelper.class),
	/**
	 * テスト用種類。
	 */
	TestStub(DmmGamesAndroidBridgeStubHelper.class),
	/**
	 * Each helper class listed above must have an accessible no-argument constructor, because
	 * newHelper creates it with Class.newInstance.
	 */
	;

	private final Class<? extends DmmGamesAndroidBridgeHelper> clazz;

	DmmGamesAndroidBridgeGameEngineKind(Class<? extends DmmGamesAndroidBridgeHelper> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 与えられたゲームエンジン名が有効であれば、それに合った DmmGamesAndroidBridgeGameEngineKind の種類を返します。<br/>
	 *
	 * @param name 与えられたゲームエンジンの名前。大文字小文字は区別しません。
	 * @return 有効なゲームエンジン種類を返します。
	 * @throws DmmGamesAndroidBridgeGameEngineNotSupportException 与えられたゲームエンジン名 に対応する種類が存在しない場合。<br/>
	 * @throws DmmGamesBridgeParameterException 与えられたゲームエンジン名が null の場合。
	 */
	public static DmmGamesAndroidBridgeGameEngineKind valueFrom(String name) {
		// Checked first because name.equalsIgnoreCase below would otherwise be called on null.
		if (name == null) {
			throw new DmmGamesBridgeParameterException("Game Engine Name is null.");
		}
		for (DmmGamesAndroidBridgeGameEngineKind kind : values()) {
			// Matches against the constant names, so "unity" and "UNITY" both give Unity, and
			// "teststub" gives TestStub.
			if (name.equalsIgnoreCase(kind.name())) {
				return kind;
			}
		}
		throw new DmmGamesAndroidBridgeGameEngineNotSupportException("Game Engine : " + name + " is not supported.");
	}

	/**
	 * 現在のゲームエンジン種類から使用する DmmGamesAndroidBridgeHelper を生成して返します。<br/>
	 *
	 * @return 使用するゲームエンジンの種類に合った DmmGamesAndroidBridgeHelper のインスタンス。
	 * @throws DmmGamesAndroidBridgeGameEngineNotSupportException インスタンスの生成に失敗した場合。
	 */
	DmmGamesAndroidBridgeHelper newHelper() {
		try {
			return clazz.newInstance();
		} catch (Throwable t) {
			// Any failure here, including an exception thrown by the constructor, is wrapped with
			// its cause kept.
			throw new DmmGamesAndroidBridgeGameEngineNotSupportException("Game Engine : " + this.name() + " is not implemented.", t);
		}
	}
}
