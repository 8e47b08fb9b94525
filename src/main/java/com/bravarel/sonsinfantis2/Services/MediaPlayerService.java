/*
 * Plays one raw sound clip at a time for the app's sound buttons, sharing a single static
 * MediaPlayer across all calls. playSound maps a clicked button's view id to a raw resource. Each
 * matched case stops the current playback. StartSound then releases the old player and creates a
 * new one for the chosen clip, so a new tap replaces the previous sound instead of mixing with it.
 * Ids without a case are ignored and leave any current sound playing. Playback errors are reported
 * to the user through Utils.showMessage and are not rethrown.
 */
package com.bravarel.sonsinfantis2.Services;

import android.content.Context;
import android.media.MediaPlayer;

import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Utils;

public class MediaPlayerService {

	/**
	 * The single player shared by every call. A successful StartSound replaces it with a player
	 * for the latest clip, and it can be null after a failed create.
	 */
	private static MediaPlayer mediaPlayer;
	private MediaPlayerService(){}

	/**
	 * Creates an empty player only when none exists, so repeated calls keep the current one.
	 */
	public static void Init()
	{
		if(mediaPlayer==null)
		{
			mediaPlayer=new MediaPlayer();
		}
	}

	/**
	 * Example: tapping btn_dora_trem while mar_azul plays makes StopSound stop mar_azul.
	 * StartSound then releases that player, creates one for R.raw.trem and starts it. Every case
	 * follows the same stop-then-start pair and differs only in the raw id.
	 */
	public static void playSound(Context context, int buttonId) {

		switch (buttonId)
		{
			case R.id.btn_daniel_dancem_para_professora:
				StopSound();
				StartSound(context,R.raw.dancem_para_professora);
				break;
			case R.id.btn_daniel_quer_brincar:
				StopSound();
				StartSound(context,R.raw.quer_brincar);
				break;
			case R.id.btn_daniel_muito_obrigada:
				StopSound();
				StartSound(context,R.raw.muito_obrigada);
				break;
			case R.id.btn_daniel_se_algo_der_errado:
				StopSound();
				StartSound(context,R.raw.se_algo_der_errado);
				break;
			case R.id.btn_daniel_mar_azul:
				StopSound();
				StartSound(context,R.raw.mar_azul);
				break;
			case R.id.btn_daniel_festa_de_aniversario:
				StopSound();
				StartSound(context,R.raw.festa_de_aniversario);
				break;
			case R.id.btn_daniel_grande_e_forte:
				StopSound();
				StartSound(context,R.raw.grande_e_forte);
				break;
			case R.id.btn_daniel_lalala:
				StopSound();
				StartSound(context,R.raw.lalala);
				break;
			case R.id.btn_daniel_pula:
				StopSound();
				StartSound(context,R.raw.pula);
				break;
			case R.id.btn_daniel_incrivel:
				StopSound();
				StartSound(context,R.raw.incrivel);
				break;
			case R.id.btn_daniel_delicias_na_confeitaria:
				StopSound();
				StartSound(context,R.raw.delicias_na_confeitaria);
				break;
			case R.id.btn_daniel_zangado:
				StopSound();
				StartSound(context,R.raw.zangado);
				break;
			case R.id.btn_daniel_castelo:
				StopSound();
				StartSound(context,R.raw.castelo);
				break;
			case R.id.btn_daniel_hora_da_escola:
				StopSound();
				StartSound(context,R.raw.hora_da_escola);
				break;
			// The Daniel opening button plays abertura_daniel, while the Dora opening button
			// further down plays R.raw.abertura, so the two buttons play different clips.
			case R.id.btn_daniel_abertura:
				StopSound();
				StartSound(context,R.raw.abertura_daniel);
				break;
			case R.id.btn_daniel_oi_vizinho:
				StopSound();
				StartSound(context,R.raw.oi_vizinho);
				break;
			case R.id.btn_ttg_estelar_amor:
				StopSound();
				StartSound(context,R.raw.estelar_amor);
				break;
			case R.id.btn_ttg_estelar_historia:
				StopSound();
				StartSound(context,R.raw.estelar_historia);
				break;
			case R.id.btn_ttg_azarat:
				StopSound();
				StartSound(context,R.raw.azarat);
				break;
			case R.id.btn_ttg_cyborg_genio:
				StopSound();
				StartSound(context,R.raw.cyborg_genio);
				break;
			case R.id.btn_ttg_cyborg_hamburgao:
				StopSound();
				StartSound(context,R.raw.cyborg_hamburgao);
				break;
			case R.id.btn_ttg_mutano_risada:
				StopSound();
				StartSound(context,R.raw.mutano_risada);
				break;
			case R.id.btn_ttg_mutano_nojo:
				StopSound();
				StartSound(context,R.raw.mutano_nojo);
				break;
			case R.id.btn_ttg_mutano_fica_frio:
				StopSound();
				StartSound(context,R.raw.mutano_fica_frio);
				break;
			case R.id.btn_ttg_mutano_burrito:
				StopSound();
				StartSound(context,R.raw.mutano_burrito);
				break;
			case R.id.btn_ttg_cyborg_mutano_torta:
				StopSound();
				StartSound(context,R.raw.cyborg_mutano_torta);
				break;
			case R.id.btn_ttg_mutano_alface:
				StopSound();
				StartSound(context,R.raw.mutano_alface);
				break;
			case R.id.btn_ttg_cyborg_brincadeira:
				StopSound();
				StartSound(context,R.raw.cyborg_brincadeira);
				break;
			case R.id.btn_ttg_ravena_animadissima:
				StopSound();
				StartSound(context,R.raw.ravena_animadissima);
				break;
			case R.id.btn_ttg_ttg_risadas:
				StopSound();
				StartSound(context,R.raw.ttg_risadas);
				break;
			case R.id.btn_ttg_robin_fome:
				StopSound();
				StartSound(context,R.raw.robin_fome);
				break;
			case R.id.btn_ttg_robin_fim_de_papo:
				StopSound();
				StartSound(context,R.raw.robin_fim_de_papo);
				break;
			case R.id.btn_dora_abertura:
				StopSound();
				StartSound(context,R.raw.abertura);
				break;
			case R.id.btn_dora_conseguimos:
				StopSound();
				StartSound(context,R.raw.conseguimos);
				break;
			case R.id.btn_dora_big_little:
				StopSound();
				StartSound(context,R.raw.big_little);
				break;
			case R.id.btn_dora_eu_sou_dora:
				StopSound();
				StartSound(context,R.raw.eu_sou_dora);
				break;
			case R.id.btn_dora_livro:
				StopSound();
				StartSound(context,R.raw.livro);
				break;
			case R.id.btn_dora_lets_go:
				StopSound();
				StartSound(context,R.raw.lets_go);
				break;
			case R.id.btn_dora_mapa:
				StopSound();
				StartSound(context,R.raw.mapa);
				break;
			case R.id.btn_dora_fast_tico:
				StopSound();
				StartSound(context,R.raw.fast_tico);
				break;
			case R.id.btn_dora_very_good:
				StopSound();
				StartSound(context,R.raw.very_good);
				break;
			case R.id.btn_dora_hello_tico:
				StopSound();
				StartSound(context,R.raw.hello_tico);
				break;
			case R.id.btn_dora_mochila:
				StopSound();
				StartSound(context,R.raw.mochila);
				break;
			case R.id.btn_dora_raposo:
				StopSound();
				StartSound(context,R.raw.raposo);
				break;
			case R.id.btn_dora_botas_hora:
				StopSound();
				StartSound(context,R.raw.botas_hora);
				break;
			case R.id.btn_dora_risadas:
				StopSound();
				StartSound(context,R.raw.risadas);
				break;
			case R.id.btn_dora_trem:
				StopSound();
				StartSound(context,R.raw.trem);
				break;
			case R.id.btn_dora_trem2:
				StopSound();
				StartSound(context,R.raw.trem2);
				break;
		}
	}

	private static void StartSound(Context context, int rawId)
	{
		try {

			// Releasing before overwriting the field frees the previous player's native resources.
			// Without it, each tap would leave one unreleased player behind.
			if(mediaPlayer!=null) mediaPlayer.release();
	        // MediaPlayer.create returns null when the clip cannot be prepared. The start call
	        // then throws, and the catch handles it. The field stays null until a later successful
	        // call, and both StopSound and the release check tolerate that.
	        mediaPlayer = MediaPlayer.create(context, rawId);
			mediaPlayer.start();

		}
		catch(Exception e)
		{
		    // Catches any exception from release, create or start. It shows the error title and
		    // failure message from string resources, and playback simply does not happen.
		    Utils.showMessage(context,context.getString(R.string.ErrorTitle),context.getString(R.string.FalhaAoReproduzir));
		}
	}

	/**
	 * Stops only when something is playing. The stopped player is not released here; StartSound
	 * releases it before the next clip.
	 */
	public static void StopSound() {
		if(mediaPlayer!=null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	}
}
